/*
 * The page's list is fetched once per view, in onCreateView, by posting REQUESTS_LIST with the
 * signed-in user's id and the tab type; the response becomes AssignmentItem rows or, when empty,
 * the tab's empty text. The host has to call setListener before the view is made, because
 * loadRequests calls the listener at once and again from both network callbacks. All pages share
 * one pull-to-refresh layout, and only the page the user sees enables or disables it, based on its
 * own list's scroll position. A tap chooses between an in-app detail fragment and Navigator's
 * screen by the request's worker type.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseFragmentActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.AssignmentItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.RequestsListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RequestsListResponse;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.GeneralSwipeRefreshLayout;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the assignments screen: the worker's requests of one kind, the open ones he may apply
 * to (OPEN_REQUESTS) or his own (AssignmentsFragment.MY_ASSIGNMENT), read when the page is made.
 * Tapping a request opens its detail for a result (a request for a free or paid worker: its
 * RequestDetailFragment in the main screen). The host shows the progress and ends the
 * pull-to-refresh.
 */
public class TabsAssignmentFragment extends Fragment implements FlexibleAdapter.OnItemClickListener {

    /** The tab of the open requests. */
    public static final int OPEN_REQUESTS = 0;

    /**
     * Both values live in the arguments bundle, so getTabType and the first load read them from
     * there rather than from fields.
     */
    private static final String KEY_TAB_TYPE = "key_tab_type";
    private static final String KEY_SHOW_PROGRESS = "key_show_progress";

    /** The screen around the tabs. */
    public interface Listener {
        void showProgressBar(boolean show);

        void endRefreshing();
    }

    /**
     * Called in loadRequests and in both network callbacks with no null check.
     */
    private Listener listener;
    /**
     * May stay null; toggleSwipeRefresh then does nothing.
     */
    private GeneralSwipeRefreshLayout generalSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView txtEmptyRequests;
    /**
     * Starts with no items; showRequests swaps in the whole data set on each load, and this
     * fragment receives the item taps.
     */
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;

    /**
     * @param tabType      OPEN_REQUESTS or AssignmentsFragment.MY_ASSIGNMENT
     * @param showProgress the load shows the progress bar (not while a pull-to-refresh spins)
     */
    public static TabsAssignmentFragment newInstance(int tabType, boolean showProgress) {
        TabsAssignmentFragment fragment = new TabsAssignmentFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TAB_TYPE, tabType);
        args.putBoolean(KEY_SHOW_PROGRESS, showProgress);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setGeneralSwipeRefreshLayout(GeneralSwipeRefreshLayout generalSwipeRefreshLayout) {
        this.generalSwipeRefreshLayout = generalSwipeRefreshLayout;
    }

    /**
     * The same value picks the empty text and is sent, as a string, as the request's assignment
     * type.
     */
    public int getTabType() {
        return getArguments().getInt(KEY_TAB_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_assignment, container, false);
        txtEmptyRequests = (TextView) view.findViewById(R.id.txtEmptyRequests);
        txtEmptyRequests.setText(getTabType() == AssignmentsFragment.MY_ASSIGNMENT
                ? R.string.assignments_txt_empty_mine : R.string.assignments_txt_empty_open);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvRequests);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.divider_color_gray)
                .size(getResources().getDimensionPixelOffset(R.dimen.view_line_gray_size))
                .build());
        // A null list gives an empty adapter until the first response arrives.
        mAdapter = new FlexibleAdapter<>(null, this);
        recyclerView.setAdapter(mAdapter);
        // Each scroll re-checks whether the list is at its top, so scrolling back to the first row
        // makes pull-to-refresh work again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                toggleSwipeRefresh();
            }
        });
        // The load runs here, so every new view of the page fetches the list again.
        loadRequests(getArguments().getBoolean(KEY_SHOW_PROGRESS));
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes can arrive before onCreateView; toggleSwipeRefresh skips them while
        // recyclerView is still null.
        if (isVisibleToUser) {
            toggleSwipeRefresh();
        }
    }

    /**
     * The pull-to-refresh around the pager works only while the list on screen is at its top, so
     * pulling down further along scrolls the list back.
     */
    private void toggleSwipeRefresh() {
        // getUserVisibleHint keeps a hidden page's scrolling from changing the layout that the
        // visible page controls.
        if (generalSwipeRefreshLayout != null && recyclerView != null && getUserVisibleHint()) {
            // canScrollVertically(-1) is true while rows remain above; for example, two rows down
            // it is true, so pull-to-refresh stays off until the list is back at its top.
            generalSwipeRefreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
        }
    }

    private void loadRequests(final boolean showProgress) {
        // When offline, the host's refreshing is ended and a dialog is shown; no request is queued
        // and the list keeps what it had.
        if (!Utility.isNetworkConnected()) {
            listener.endRefreshing();
            HandleErrorResponseHelper.getInstance().showDialogWithMessage(getActivity(),
                    getString(R.string.common_dialog_is_not_online_msg));
            return;
        }
        if (showProgress) {
            listener.showProgressBar(true);
        }
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.REQUESTS_LIST),
                ResponseContainer.class, null, prepareRequestsListRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        // The progress bar is hidden even when this load did not show it, and both
                        // calls come before the isAdded check, so the host's indicators stop even
                        // if the page has left.
                        listener.showProgressBar(false);
                        listener.endRefreshing();
                        // Once the fragment is detached, getActivity() is null and getString
                        // fails, so nothing more is done.
                        if (!isAdded()) return;
                        if (response.hasError()) {
                            HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                        } else {
                            showRequests(response.getResponse(RequestsListResponse.class));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.showProgressBar(false);
                        listener.endRefreshing();
                        if (!isAdded()) return;
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_REQUESTS_LIST");
    }

    private RequestsListRequest prepareRequestsListRequest() {
        RequestsListRequest request = new RequestsListRequest();
        // Appending "" turns the numeric user id into the string the request carries.
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setAssignmentType(getTabType() + "");
        return request;
    }

    private void showRequests(RequestsListResponse model) {
        List<AbstractFlexibleItem> items = new ArrayList<>();
        // A null model or a null list counts as empty, so the empty text shows.
        if (model != null && model.getRequestData() != null) {
            for (RequestsListResponse.RequestData data : model.getRequestData()) {
                items.add(new AssignmentItem(data));
            }
        }
        mAdapter.updateDataSet(items);
        // The list and the empty text swap: zero items shows txtEmptyRequests and hides the list,
        // and any item does the opposite.
        txtEmptyRequests.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onItemClick(int position) {
        // The cast holds because showRequests only adds AssignmentItem rows.
        AssignmentItem item = (AssignmentItem) mAdapter.getItem(position);
        if (item.getData().getWorkerType() != 0) {
            // a request for a free or paid worker: its detail in the main screen, over the tabs
            RequestDetailFragment fragment = new RequestDetailFragment();
            Bundle args = new Bundle();
            // The detail takes the id as an int, so Integer.parseInt throws if item.getId() is not
            // all digits.
            args.putInt(Constants.RequestDetailFragment.KEY_DATA_REQUEST_ID, Integer.parseInt(item.getId()));
            fragment.setArguments(args);
            ((BaseFragmentActivity) getActivity()).addChildFragment(fragment);
            // Both branches return false, so FlexibleAdapter does not activate the tapped row.
            return false;
        }
        Navigator.openRequestDetailWorkerResult(getActivity(), item.getId());
        return false;
    }
}
