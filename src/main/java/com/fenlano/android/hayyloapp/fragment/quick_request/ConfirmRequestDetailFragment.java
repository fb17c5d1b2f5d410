/*
 * Shows one of two confirmation screens, chosen by the view id stored in the arguments, and
 * handles Confirm to match. newInstanceInfo always builds the confirmed kind with its action-bar
 * texts. newInstance1 stores whatever view id the caller passes, together with the request and
 * worker ids that the extend call needs. isConfirmed is read again from the arguments at layout
 * time and on each click. That makes the arguments bundle the only state shared by the factories,
 * the layout, the click handler and the action-bar getters. The loading dialog made in initLayout
 * stays up while the extend call runs and is dismissed in both callbacks.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ExtendServiceRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

/**
 * A request's details to confirm, with Change (PressContactFragment: go back and change it, or
 * contact the company). Two kinds: "view_confirm_request_confirm", a confirmed request whose title,
 * subtitle and info go to the action bar, where Confirm returns to the user's services; and
 * "view_extend_service_conflict", extending a quick request with its worker into an ongoing
 * service, where Confirm posts QUICK_REQUEST_EXTEND_SERVICE and returns to the request.
 */
public class ConfirmRequestDetailFragment extends BaseFragment implements FenlanoView.HasActionBarSpecial, View.OnClickListener {
    /**
     * Public so callers of newInstance1 can pass it. Any other view id given to newInstance1
     * selects the extend path.
     */
    public static final String VIEW_CONFIRM_REQUEST_CONFIRM = "view_confirm_request_confirm";
    private static final String KEY_VIEW_ID = "key_view_id";
    private static final String KEY_SERVICE_ID = "key_service_id";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_SUB_TITLE = "key_subTitle";
    private static final String KEY_INFO = "key_info";
    private static final String KEY_INFO_BTN = "key_info_btn";
    private static final String KEY_REQUEST_ID = "key_request_id";
    private static final String KEY_WORKER_USER_ID = "key_worker_user_id";
    private static final String KEY_FIRST_NAME = "key_first_name";

    /**
     * Created in initLayout and reused by every extend call started from this view.
     */
    private LoadingDialog loadingDialog;

    public static ConfirmRequestDetailFragment newInstanceInfo(String serviceId, String title, String subTitle, String info, boolean infoBtn) {
        Bundle args = new Bundle();
        // Always the confirmed kind, so the request, worker and first-name keys stay unset on
        // these instances.
        args.putString(KEY_VIEW_ID, VIEW_CONFIRM_REQUEST_CONFIRM);
        args.putString(KEY_SERVICE_ID, serviceId);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUB_TITLE, subTitle);
        args.putString(KEY_INFO, info);
        args.putBoolean(KEY_INFO_BTN, infoBtn);
        ConfirmRequestDetailFragment fragment = new ConfirmRequestDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves KEY_SUB_TITLE, KEY_INFO and KEY_INFO_BTN unset. The action bar then gets a null
     * subtitle, a null info text and no info button.
     */
    public static ConfirmRequestDetailFragment newInstance1(String viewId, String titleHeader, String requestId, String workerUserID, String firstName) {
        Bundle args = new Bundle();
        args.putString(KEY_VIEW_ID, viewId);
        args.putString(KEY_TITLE, titleHeader);
        args.putString(KEY_REQUEST_ID, requestId);
        args.putString(KEY_WORKER_USER_ID, workerUserID);
        args.putString(KEY_FIRST_NAME, firstName);
        ConfirmRequestDetailFragment fragment = new ConfirmRequestDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isConfirmed() {
        // A missing view id reads as null, which counts as not confirmed, so Confirm then makes
        // the extend call.
        return VIEW_CONFIRM_REQUEST_CONFIRM.equals(new DataForm(getArguments()).getString(KEY_VIEW_ID, null));
    }

    @Override
    protected void initLayout(View view) {
        // The message depends on isConfirmed: either the confirmed text, or the extend text with
        // the stored first name. That name is empty when KEY_FIRST_NAME is absent.
        DataForm form = new DataForm(getArguments());
        ((ArimoRegularTextView) view.findViewById(R.id.txtContent)).setText(isConfirmed()
                ? getString(R.string.confirm_request_detail_txt_confirmed)
                : getString(R.string.confirm_request_detail_txt_extend, form.getString(KEY_FIRST_NAME, "")));
        ((ArimoRegularButton) view.findViewById(R.id.btnConfirm)).setOnClickListener(this);
        ((ArimoRegularButton) view.findViewById(R.id.btnChange)).setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_confirm_request_detail;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                if (isConfirmed()) {
                    // Reopens the main activity on the services menu, then finishes the hosting
                    // activity so this screen is not left under it.
                    Navigator.openMainActivityAgain(getContext(), TabletMenuFragment.MENU_SERVICES);
                    getActivity().finish();
                } else {
                    // Only the non-confirmed kind calls the server; the confirmed kind only
                    // navigates.
                    callApiExtendService();
                }
                break;
            case R.id.btnChange:
                ((AbsSubActivity) getActivity()).startFragment(new PressContactFragment(), null);
                break;
            default:
                break;
        }
    }

    private void callApiExtendService() {
        DataForm form = new DataForm(getArguments());
        ExtendServiceRequest request = new ExtendServiceRequest();
        request.setUserID(String.valueOf(LoginHelper.userId()));
        // The request and worker ids come from newInstance1's arguments. For instances made by
        // newInstanceInfo they read as null.
        request.setRequestID(form.getString(KEY_REQUEST_ID, null));
        request.setWorkerUserID(form.getString(KEY_WORKER_USER_ID, null));
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_EXTEND_SERVICE),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // Dismissed first in both callbacks, so the dialog goes away whatever the outcome.
                loadingDialog.dismiss();
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                } else {
                    // On success the screen steps back to where it was opened from instead of
                    // opening a new screen.
                    getActivity().onBackPressed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        // Queued on the shared Volley queue under a fixed tag.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_CALL_API_EXTEND_SERVICE");
    }

    @Override
    public String getTitleActionBar() {
        // Falls back to an empty title when no title was stored.
        return new DataForm(getArguments()).getString(KEY_TITLE, "");
    }

    @Override
    public String getNodeActionBar() {
        return new DataForm(getArguments()).getString(KEY_SUB_TITLE, null);
    }

    @Override
    public int getDrawableCircle() {
        return 0;
    }

    @Override
    public String getStringForInfoButton() {
        return new DataForm(getArguments()).getString(KEY_INFO, null);
    }

    @Override
    public boolean isShowButtonBtn() {
        // False unless newInstanceInfo stored true, so newInstance1 screens never show the info
        // button.
        return new DataForm(getArguments()).getBoolean(KEY_INFO_BTN, false);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }
}
