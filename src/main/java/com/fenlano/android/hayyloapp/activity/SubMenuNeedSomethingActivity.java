/*
 * Chooses the first page from the intent. With no key_menu_id parcel it is the top-level
 * NeedSomethingFragment for key_profile_client_id; otherwise fragmentFor picks a page from the
 * entry's sub-menu flag and option. The first page starts only when the frame is empty, so a
 * recreated activity keeps its restored fragments. Pages call callCreateActionApi, which posts the
 * menu id, the content and the stored client id. On success it shows a done dialog that cannot be
 * cancelled and finishes the activity when it is done.
 */
package com.fenlano.android.hayyloapp.activity;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.MenuFormRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NeedSomethingData;
import com.fenlano.android.hayyloapp.dialog.SubMenuDoneFragment;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.need_something.ChangeServiceFragment;
import com.fenlano.android.hayyloapp.fragment.need_something.NeedSomethingFragment;
import com.fenlano.android.hayyloapp.fragment.need_something.SubMenuConfirmFragment;
import com.fenlano.android.hayyloapp.fragment.need_something.SubMenuFormFragment;
import com.fenlano.android.hayyloapp.fragment.need_something.SubMenuFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;

/**
 * Hosts one "I need something" menu entry ("key_menu_id"): a sub-menu, a form, a confirm page or
 * the change of services; without an entry, the menu's top level of the client a worker asks for
 * ("key_profile_client_id"). callCreateActionApi sends the entry's request (MENU_FORM).
 */
public class SubMenuNeedSomethingActivity extends AbsSubActivity {
    /**
     * Set once in initLayout and reused by every callCreateActionApi call. It stays null when the
     * extra is absent and is then sent as null.
     */
    private String clientUserID;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        DataForm dataForm = new DataForm(this);
        clientUserID = dataForm.getString("key_profile_client_id");
        NeedSomethingData.MenuData menuData = dataForm.getParcelable("key_menu_id");
        // An existing fragment in the frame means the activity was recreated, so no second first
        // page is started.
        if (getSupportFragmentManager().findFragmentById(getFrameResourceId()) == null) {
            BaseFragment first = menuData == null ? NeedSomethingFragment.newInstance(clientUserID) : fragmentFor(menuData);
            if (first != null) {
                // Its own tag, so the sub-menus it opens (tagged by their class) are not taken for it.
                startFragment(first, "first", false, false);
            }
        }
    }

    /** The page of a top-level entry, by its kind as SubMenuFragment reads it; 2 asks to confirm with a note. */
    private BaseFragment fragmentFor(NeedSomethingData.MenuData item) {
        // The sub-menu flag is checked before the option, so a sub-menu entry never reaches the
        // switch.
        if (item.isSubMenu()) {
            return SubMenuFragment.newInstance(item);
        }
        // Only options "1", "2" and "4" give a page. Any other value returns null, and initLayout
        // then starts nothing, leaving the frame empty.
        switch (item.getMenuOption()) {
            case "1":
                return SubMenuFormFragment.newInstance(item.getMenuID(), item);
            case "2":
                return SubMenuConfirmFragment.newInstance("submenu_confirm", item, item.getMenuNote());
            case "4":
                return ChangeServiceFragment.newInstance(item);
            default:
                return null;
        }
    }

    /** Sends the entry's request with what the user wrote (or the note); done shows the sent panel. */
    public void callCreateActionApi(String menuID, String content) {
        // When offline it shows a toast and returns before the progress bar appears, so nothing
        // has to be hidden.
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(this, R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        MenuFormRequest request = new MenuFormRequest();
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setMenuID(menuID);
        request.setContent(content);
        request.setClientUserID(clientUserID);
        // Shown before queueing; the success and error listeners both hide it again.
        showProgressBar(true);
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.MENU_FORM),
                ResponseContainer.class, null, request,
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        showProgressBar(false);
                        if (response.hasError()) {
                            HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(SubMenuNeedSomethingActivity.this, response);
                            return;
                        }
                        // The done dialog gets the user's company name and null as its second
                        // argument.
                        SubMenuDoneFragment done = SubMenuDoneFragment.newInstance(LoginHelper.userCompanyName(), null);
                        // Not cancellable, so the only way out is its finish callback, which
                        // closes this activity and the pages in it.
                        done.setCancelable(false);
                        done.setListener(new SubMenuDoneFragment.Listener() {
                            @Override
                            public void onFinishListener() {
                                finish();
                            }
                        });
                        done.show(getFragmentManager(), "submenu_done");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressBar(false);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(SubMenuNeedSomethingActivity.this, error);
            }
        });
        // Queued under its own tag in the shared Volley queue.
        VolleyHelper.getInstance(this).addToRequestQueue(gsonRequest, "TAG_NAME_GET_MENU_FORM");
    }

    @Override
    public void onCommonDialogClick(String tag, String which) {
    }
}
