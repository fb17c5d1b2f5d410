/*
 * Loads a list of menu entries from the MENU_LIST endpoint and shows each one as a
 * NeedSomethingItem in a FlexibleAdapter. Tapping an entry hands its MenuData and the client user
 * id to Navigator.openSubMenuNeedSomethingActivity. initLayout reads the client id, finds the
 * header and progress views, lets BaseListFragment set up the list, may show the introduction
 * dialog, and then calls runApi with a null menu id. runApi posts the request through Volley and,
 * on success, appends the returned entries to mAdapter. The progress bar is hidden on every
 * outcome, including no network. The request always carries the logged-in user's id, while
 * clientUserID is only passed on to the next screen.
 */
package com.fenlano.android.hayyloapp.fragment.need_something;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.NeedSomethingItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.MenuListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NeedSomethingData;
import com.fenlano.android.hayyloapp.dialog.IntroduceRequestSomething;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.BaseListFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * The "I need something" menu (MENU_LIST): its top level, for the user or for the client a worker
 * asks for ("key_client_user_id"). An entry opens in SubMenuNeedSomethingActivity.
 */
public class NeedSomethingFragment extends BaseListFragment implements FenlanoView.HasActionBarNormal {
    /**
     * Set in initAdapter. runApi's response listener adds items to it, so it must exist before a
     * response arrives.
     */
    protected FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    protected View lnHeader;
    protected View progressBar;
    /**
     * Forwarded unchanged to the sub-menu screen; it is never sent with the menu request.
     */
    private String clientUserID;

    /**
     * Stores the client id in the arguments bundle so that initLayout can read it back under the
     * same key.
     */
    public static NeedSomethingFragment newInstance(String clientUserID) {
        Bundle args = new Bundle();
        args.putString("key_client_user_id", clientUserID);
        NeedSomethingFragment fragment = new NeedSomethingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLayout(View view) {
        clientUserID = new DataForm(getArguments()).getString("key_client_user_id");
        lnHeader = view.findViewById(R.id.lnHeader);
        progressBar = view.findViewById(R.id.progressBar);
        super.initLayout(view);
        // On a first login the "I need something" flow is introduced once.
        if (LoginHelper.isFirstLogin() && LoginHelper.isIntroductionRequestSomething()) {
            new IntroduceRequestSomething().show(getChildFragmentManager(), "IntroduceRequestSomething");
        }
        // Shown before the first request; runApi hides it on every path: no network, error code,
        // success or Volley error.
        showProgressBar(true);
        runApi(null);
    }

    /** Loads the entries under the menu id (null: the top level) into the list. */
    protected void runApi(String id) {
        // When offline, the method returns without sending a request or showing a message, so the
        // list stays as it was.
        if (!Utility.isNetworkConnected()) {
            showProgressBar(false);
            return;
        }
        MenuListRequest request = new MenuListRequest();
        // Concatenation converts whatever userId() returns to text; for example, 42 becomes "42".
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setMenuID(id);
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MENU_LIST),
                ResponseContainer.class, null, request,
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        showProgressBar(false);
                        endRefreshing();
                        // A response carrying an error code goes to the shared helper and adds
                        // nothing to the list.
                        if (response.hasError()) {
                            HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            return;
                        }
                        NeedSomethingData data = response.getResponse(NeedSomethingData.class);
                        // A missing payload or a missing list leaves the adapter unchanged.
                        // Entries are appended in the order received, after any already present,
                        // so a second call adds to the list rather than replacing it.
                        if (data != null && data.getMenuData() != null) {
                            for (NeedSomethingData.MenuData menuData : data.getMenuData()) {
                                mAdapter.addItem(new NeedSomethingItem(menuData));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressBar(false);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        // Queued under the tag "TAG_NAME_MENU_LIST", which Volley can use to find or cancel this
        // request.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_MENU_LIST");
    }

    @Override
    protected FlexibleAdapter initAdapter() {
        // Starts empty; items arrive only through runApi's response listener.
        mAdapter = new FlexibleAdapter<>(null);
        mAdapter.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                AbstractFlexibleItem item = mAdapter.getItem(position);
                // Only NeedSomethingItem rows react to a tap; other item types are ignored.
                if (item instanceof NeedSomethingItem) {
                    onClickItemListener(((NeedSomethingItem) item).getData());
                }
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public void showProgressBar(boolean show) {
        // Guarded so that a call made before initLayout has looked up the view, or a layout
        // without one, does nothing.
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void onClickItemListener(NeedSomethingData.MenuData item) {
        // Passes the tapped entry together with the client id read in initLayout, even when that
        // id is null.
        Navigator.openSubMenuNeedSomethingActivity(getActivity(), item, clientUserID);
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.leftmenu_need_something);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recyclerView;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_need_something;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    /**
     * Dialog results are ignored by this fragment.
     */
    @Override
    public void onCommonDialogClick(String tag, String result) {
    }
}
