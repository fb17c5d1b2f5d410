/*
 * Shows one service request whose id comes from the launching extras. A detail call fills the
 * header fields and the comment list, and sets which action rows are visible; a retry button
 * repeats that call after an error. Sending a comment posts it and, on success, reloads the
 * comment list into the same adapter. The confirm dialog on the done row posts a status change and
 * then reloads the whole detail with requestStatus set, so the blocking loading dialog covers the
 * wait instead of the view animator's progress child. A detail reply that arrives while the
 * activity is paused is held in a field and applied in onResume.
 */
package com.fenlano.android.hayyloapp.activity.service_request;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.RequestDetailAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ServiceRequestCommentRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.ServiceRequestDataRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.ServiceRequestStatusRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainerArray;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RequestDetailData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ServiceRequestCommentData;
import com.fenlano.android.hayyloapp.dialog.ActionFragment;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.List;

/**
 * One click listener serves the cancel text, the done and cancel rows, the send button and the
 * retry button; onClick dispatches on the view id.
 */
public class RequestDetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RequestDetailAdapter listRequetAdapter;
    private BetterViewAnimator betterViewAnimator;
    private LinearLayout lnDone;
    private LinearLayout lnCancel, lnComment;
    private ArimoRegularTextView txtCancel;

    private CircularNetworkImageView ivAssignedUserAvatar;
    private ArimoRegularTextView txtServiceRequestTitle, txtServiceRequestStatus;
    private ArimoRegularTextView txtCreatedDate;
    private ArimoRegularTextView txtAssignedUsername;
    private ArimoRegularTextView txtScheduledDate;
    private ArimoRegularEditText txtComment;
    private ArimoRegularButton txtSend;
    private LinearLayout errorUiView;
    private ArimoRegularTextView txtError;
    private ArimoRegularButton btnTryAgain;

    private LoadingDialog loadingDialog;
    /**
     * True between onPause and onResume. While it is set, a detail reply is stored in
     * responseContainerTMP instead of being bound to the views.
     */
    private boolean viewPause = false;
    /**
     * Detail reply held back while paused. A later reply overwrites it, so only the last one is
     * bound, and onResume clears it after binding it once.
     */
    private ResponseContainer responseContainerTMP;
    /**
     * Stays null when the launch extras lack the id key; every click path that sends a request
     * checks it for empty first, so nothing is sent then.
     */
    private String serviceRequestID;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_request_detail;
    }

    @Override
    public void initLayout() {
        // initView already queues the detail request, but Volley delivers its callback on the main
        // thread later, so the adapter created by initRecycleView exists before the reply touches
        // it.
        initView();
        initRecycleView();
    }

    private void initView() {
        txtCancel = (ArimoRegularTextView) findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        betterViewAnimator = (BetterViewAnimator) findViewById(R.id.betterViewAnimator);
        txtServiceRequestTitle = (ArimoRegularTextView) findViewById(R.id.txtServiceRequestTitle);
        txtServiceRequestStatus = (ArimoRegularTextView) findViewById(R.id.txtServiceRequestStatus);
        txtCreatedDate = (ArimoRegularTextView) findViewById(R.id.txtCreatedDate);
        ivAssignedUserAvatar = (CircularNetworkImageView) findViewById(R.id.ivAssignedUserAvatar);
        txtAssignedUsername = (ArimoRegularTextView) findViewById(R.id.txtAssignedUsername);
        txtScheduledDate = (ArimoRegularTextView) findViewById(R.id.txtScheduledDate);
        lnDone = (LinearLayout) findViewById(R.id.lnDone);
        lnDone.setOnClickListener(this);
        lnCancel = (LinearLayout) findViewById(R.id.lnCancel);
        lnCancel.setOnClickListener(this);
        lnComment = (LinearLayout) findViewById(R.id.lnComment);


        DataForm dataForm = new DataForm(getActivity());
        // The first load starts only when the id key is present; without it no request is made and
        // the animator stays on its initial child.
        if (dataForm.containsKey("arg_serice_request_id")) {

            serviceRequestID = dataForm.getString("arg_serice_request_id");
            // false marks the first load: the animator's progress child shows the wait, and the
            // loading dialog, which is only created further down in this method, is never touched
            // on this path.
            getAPIServiceRequestList(serviceRequestID, false);
            if (dataForm.containsKey("key_push_notification_id")) {
                int notID = dataForm.getInt("key_push_notification_id");
                // When the notification id is 28 and the account is a client, the rating screen is
                // opened right after the detail load is queued.
                if (notID == 28) {
                    if (HttpSharedPreference.isAccountClient())
                        Navigator.openRatingActivity(getActivity(), serviceRequestID);
                }
            }
        }

        txtComment = (ArimoRegularEditText) findViewById(R.id.txtComment);

        txtSend = (ArimoRegularButton) findViewById(R.id.txtSend);
        txtSend.setOnClickListener(this);

        //loading
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));

        txtError = (ArimoRegularTextView) findViewById(R.id.txtError);
        btnTryAgain = (ArimoRegularButton) findViewById(R.id.btnTryAgain);
        btnTryAgain.setOnClickListener(this);
        errorUiView = (LinearLayout) findViewById(R.id.errorUiView);

    }

    /**
     * Posts one comment and, on success, chains getAPIServiceRequestCommentList, so the loading
     * dialog shown here is dismissed by that second call. On an API error or a Volley error it is
     * dismissed here instead. The input box is cleared before the request is queued, whatever its
     * outcome.
     */
    private void getAPIServiceRequestComment(final String srvRequestID, String message) {
        // Offline gives only a toast; the typed text stays in the box because clearing comes after
        // this check.
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(getActivity(), R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        txtComment.setText("");
        loadingDialog.show();

        GsonRequest gsonRequest = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.SERVICE_REQUEST_COMMENT),
                ResponseContainer.class,
                null,
                prepareServiceRequestCommentRequest(srvRequestID, message),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            if (response.hasError()) {
                                loadingDialog.dismiss();
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);

                            } else {
                                getAPIServiceRequestCommentList(srvRequestID);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_SOCIAL_FEEDS");
    }

    /**
     * Every comment post carries action type "2". The detail and comment-list calls build their
     * body with prepareServiceRequestRequest instead.
     */
    private ServiceRequestCommentRequest prepareServiceRequestCommentRequest(String srvRequestID, String message) {
        ServiceRequestCommentRequest serviceRequestCommentRequest = new ServiceRequestCommentRequest();
        // Concatenating with "" turns the user id into its string form for the request body.
        serviceRequestCommentRequest.setUserID("" + LoginHelper.getInstance().userId());
        serviceRequestCommentRequest.setServiceRequestID(srvRequestID);
        serviceRequestCommentRequest.setMessage(message);
        serviceRequestCommentRequest.setActionType("2");
        return serviceRequestCommentRequest;
    }

    /**
     * Fetches all comments of the request and replaces the adapter's list with them. It is only
     * reached after a successful comment post, so it has no offline check of its own and dismisses
     * the loading dialog on every outcome.
     */
    private void getAPIServiceRequestCommentList(String srvRequestID) {
        GsonRequest gsonRequest = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.SERVICE_REQUEST_COMMENT_LIST),
                ResponseContainerArray.class,
                null,
                prepareServiceRequestRequest(srvRequestID),
                new Response.Listener<ResponseContainerArray>() {
                    @Override
                    public void onResponse(ResponseContainerArray response) {
                        try {
                            loadingDialog.dismiss();

                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                List<ServiceRequestCommentData> dataArray = response.getResponse(ServiceRequestCommentData.class);
                                // A null list leaves the shown comments unchanged. Otherwise the
                                // view jumps to the last row; with 5 comments that is position 4.
                                if (dataArray != null) {
                                    listRequetAdapter.setRequestDetailDataList(dataArray);
                                    recyclerView.scrollToPosition(listRequetAdapter.getItemCount() - 1);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_SOCIAL_FEEDS");
    }

    /**
     * requestStatus says who is waiting. It is false for the first load and for retry, which show
     * the animator's progress child. It is true after a status change, when the loading dialog
     * from getAPIServiceRequestStatus is still up and must be dismissed on every exit path here.
     */
    private void getAPIServiceRequestList(String srvRequestID, final boolean requestStatus) {
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(getActivity(), R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            // Offline switches to the error child, so the retry button can be reached.
            betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
            if (requestStatus) {
                loadingDialog.dismiss();
            }
            return;
        }
        if (!requestStatus) {
            betterViewAnimator.setDisplayedChildId(R.id.progressBar);
        }
        GsonRequest gsonRequest = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.SERVICE_REQUEST_DETAIL),
                ResponseContainer.class,
                null,
                prepareServiceRequestRequest(srvRequestID),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            if (requestStatus) {
                                loadingDialog.dismiss();
                            }
                            // The content child is shown even when the API reports an error, so a
                            // first load that fails this way leaves the header blank.
                            betterViewAnimator.setDisplayedChildId(R.id.lnContentLayout);
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);

                            } else {
                                // While paused, the reply is kept for onResume instead of being
                                // bound to views.
                                if (viewPause) {
                                    responseContainerTMP = response;
                                } else {
                                    setFormData(response);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (requestStatus) {
                    loadingDialog.dismiss();
                }
                // A network failure swaps to the error child whose retry button calls this method
                // again with false.
                betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_SOCIAL_FEEDS");
    }

    /**
     * Each header text is overwritten only when its new value is non-empty, so a blank value keeps
     * the previous text. The comment list is replaced only when it is non-null. The three action
     * rows are shown or hidden on every call from the reply's flags.
     */
    private void setFormData(ResponseContainer response) {
        RequestDetailData data = response.getResponse(RequestDetailData.class);
        if (data != null) {
            if (!TextUtils.isEmpty(data.getServiceRequestTitle())) {
                txtServiceRequestTitle.setText(data.getServiceRequestTitle());
            }
            if (!TextUtils.isEmpty(data.getAssignedUserName())) {
                // The newline puts the assignee name on a second line under "Assigned to".
                txtAssignedUsername.setText(String.format("Assigned to \n%s", data.getAssignedUserName()));
            }
            if (!TextUtils.isEmpty(data.getServiceRequestStatus(getActivity()))) {
                // The status is formatted into a string resource and parsed as HTML, so markup in
                // that resource styles the status text.
                txtServiceRequestStatus.setText(Html.fromHtml(String.format(getString(R.string.request_detail_txt_cancel_visit), data.getServiceRequestStatus(getActivity()))));
            }
            if (!TextUtils.isEmpty(data.getCreatedDate())) {
                txtCreatedDate.setText(String.format("Created %s", data.getCreatedDate()));
            }

            if (!TextUtils.isEmpty(data.getScheduledDate())) {
                txtScheduledDate.setText(Html.fromHtml(String.format(getString(R.string.request_detail_txt_your_request), data.getScheduledDate())));
            }

            if (!TextUtils.isEmpty(data.getAssignedUserAvatar())) {
                // The same pixel size is passed as both width and height, so the avatar is loaded
                // as a square.
                int mSize = getResources().getDimensionPixelSize(R.dimen.header_assigned_user_width_height);
                Utility.downloadImageScaleCenterCrop(data.getAssignedUserAvatar(), ivAssignedUserAvatar, R.drawable.avatar_default_gray, mSize, mSize);
            }

            if (data.getCommentData() != null) {
                listRequetAdapter.setRequestDetailDataList(data.getCommentData());
            }
            lnCancel.setVisibility(data.isShowBtnCancel() ? View.VISIBLE : View.GONE);
            lnDone.setVisibility(data.isShowBtnDone() ? View.VISIBLE : View.GONE);
            lnComment.setVisibility(data.isComment() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shared body for the detail and comment-list calls. Admin or manager accounts send action
     * type "1"; any other account sends null.
     */
    private ServiceRequestDataRequest prepareServiceRequestRequest(String srvRequestID) {
        ServiceRequestDataRequest requestGetDataRequest = new ServiceRequestDataRequest();
        requestGetDataRequest.setUserID("" + LoginHelper.getInstance().userId());
        requestGetDataRequest.setServiceRequestID(srvRequestID);
        if (HttpSharedPreference.isAccountAdmin() || HttpSharedPreference.isAccountManager())
            requestGetDataRequest.setActionType("1");
        else
            requestGetDataRequest.setActionType(null);
        return requestGetDataRequest;
    }

    private void initRecycleView() {
        // Looks up the same view initView already stored, then attaches a new, empty adapter that
        // the detail and comment-list replies fill later.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        listRequetAdapter = new RequestDetailAdapter(getActivity());
        recyclerView.setAdapter(listRequetAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the cancel row and the cancel text only close the screen through onBackPressed.
            case R.id.lnCancel:
            case R.id.txtCancel:
                onBackPressed();
                break;

            case R.id.lnDone:
                // The done row opens a confirm dialog that cannot be dismissed without a button.
                // Either button sends a status change, positive as action type "4" and negative as
                // "3", and each one is followed by a full detail reload.
                if (!TextUtils.isEmpty(serviceRequestID)) {
                    final ActionFragment actionFragment = ActionFragment.newInstance(
                            "Are you sure you want to cancel\nthis request?",
                            "Yes, cancel",
                            "No, don't cancel"
                    );

                    actionFragment.setCancelable(false);
                    actionFragment.show(getFragmentManager(), "cancel_status");
                    actionFragment.setListener(new ActionFragment.Listener() {
                        @Override
                        public void onPressButton(boolean buttonPositivePress) {
                            String actionType;
                            if (buttonPositivePress)
                                actionType = "4";
                            else
                                actionType = "3";
                            getAPIServiceRequestStatus(serviceRequestID, actionType);
                        }
                    });
                }
                break;
            case R.id.txtSend:
                // The comment is trimmed, so input made only of spaces gets the toast. A missing
                // id drops the send without any message.
                String message = txtComment.getText().toString().trim();
                if (message.length() > 0) {
                    if (!TextUtils.isEmpty(serviceRequestID)) {
                        getAPIServiceRequestComment(serviceRequestID, message);
                    }
                } else {
                    Toast.makeText(getActivity(), "Please add comment.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnTryAgain:
                // Retry repeats the first-load path with the progress child.
                if (!TextUtils.isEmpty(serviceRequestID)) {
                    getAPIServiceRequestList(serviceRequestID, false);
                }
                break;
        }
    }

    @Override
    public void onCommonDialogClick(String ID, String Tag) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds the reply held while paused, then clears it so it is applied only once.
        if (responseContainerTMP != null) {
            setFormData(responseContainerTMP);
            responseContainerTMP = null;
        }
        viewPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, detail replies are stored rather than bound to views.
        viewPause = true;
    }

    /**
     * Posts the chosen action type. On success it leaves the loading dialog up and calls
     * getAPIServiceRequestList with requestStatus true, which dismisses it, so the dialog covers
     * both calls. Errors dismiss it here. When offline, only a toast appears and the dialog is
     * never shown.
     */
    private void getAPIServiceRequestStatus(final String srvRequestID, String actionType) {
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(getActivity(), R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();

        GsonRequest gsonRequest = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.SERVICE_REQUEST_STATUS),
                ResponseContainer.class,
                null,
                prepareServiceRequestStatusRequest(srvRequestID, actionType),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                                loadingDialog.dismiss();
                            } else {
                                getAPIServiceRequestList(srvRequestID, true);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_SERVICE_STATUS");
    }

    /**
     * Builds the status body, passing the caller's action type through unchanged.
     */
    private ServiceRequestStatusRequest prepareServiceRequestStatusRequest(String srvRequestID, String actionType) {
        ServiceRequestStatusRequest serviceRequestStatusRequest2 = new ServiceRequestStatusRequest();
        serviceRequestStatusRequest2.setUserID("" + LoginHelper.getInstance().userId());
        serviceRequestStatusRequest2.setServiceRequestID(srvRequestID);
        serviceRequestStatusRequest2.setActionType(actionType);
        return serviceRequestStatusRequest2;
    }

    /**
     * Returns this activity, for use inside anonymous listeners where a plain this would refer to
     * the listener.
     */
    @NonNull
    private Activity getActivity() {
        return this;
    }
}
