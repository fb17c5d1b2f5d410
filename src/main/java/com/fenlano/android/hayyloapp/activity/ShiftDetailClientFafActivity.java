/*
 * Shows one shift's details to the client. initLayout reads the request and shift ids from the
 * intent, binds the views, then runAPI posts a shift-detail request through Volley. The parsed
 * response is kept in shiftDetailResponse and workerProfile. fillDataToLayout switches on the
 * numeric shift status to decide which message, charges, subtitle and action button appear. The
 * action button either posts a cancel request after a confirm dialog and then reloads through
 * runAPI, or requests the call-phone permission and dials the company number. initView must run
 * before any request, because the network callbacks use the views it binds.
 */
package com.fenlano.android.hayyloapp.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.CancelShiftRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.ShiftDetailRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Profile;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ShiftDetailResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.RequestDetailFreeDialog;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextViewDrawable;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShiftDetailClientFafActivity extends BaseActivity implements
        View.OnClickListener, TabletMenuFragment.OnMenuItemClickListener {

    private LinearLayout layoutPostedBy;
    private ImageView ivBack, ivUserCompanyLogo;
    private TextView txtTitleActionBar;
    private ArimoRegularTextView txtWhen, txtService, txtAssignAvatar;
    private CircularNetworkImageView ivAssignAvatar;
    /**
     * Kept as a field so the confirm callback can dismiss the same dialog it was attached to.
     */
    private RequestDetailFreeDialog requestDetailFreeDialog;
    private ArimoRegularTextViewDrawable txtNoteActionBar;
    private BetterViewAnimator animatorButton, animatorView;
    protected ArimoRegularButton btnCancelAccept;
    private View content;

    private ArimoRegularTextView txtMessage, txtRequestDescription, txtServiceCharges,
            txtServiceCostDescription, txtServiceCost, txtTravelCostDescription, txtTravelCost,
            txtExpensesDescription, txtExpensesCost, txtTotal;
    private LinearLayout lnCharges;

    private LoadingDialog loadingDialog;


    /**
     * Set only when a detail response arrives without an error code; the action-button click reads
     * it again to choose between cancelling and calling.
     */
    private ShiftDetailResponse shiftDetailResponse;
    /**
     * Source for the avatar-tap profile screen; while it is null, avatar taps do nothing.
     */
    private ShiftDetailResponse.WorkerProfile workerProfile;
    /**
     * Both ids stay null unless the intent carries both keys.
     */
    private String requestID;
    private String shiftId;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_shift_detail_client_faf;
    }

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        DataForm dataForm = new DataForm(this.getIntent());
        // The ids are read only when both keys exist; otherwise the detail request is still sent,
        // carrying null ids.
        if (dataForm.containsKey("key_request_id") &&
                dataForm.containsKey("key_shift_id")) {
            this.requestID = dataForm.getString("key_request_id");
            this.shiftId = dataForm.getString("key_shift_id");
        }
        // initView has to run first, because getAPI immediately switches animatorView and the
        // callbacks write to the bound views.
        initView();

        runAPI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenlanoApplication.getsInstance().getMixpanel().mixPanelTrackResume("Shift Detail");
    }

    private void runAPI() {
        // When offline, only a message dialog appears and no request is queued; a successful
        // cancel also comes back here to refresh the screen.
        if (Utility.isNetworkConnected()) {

            getAPI(this.requestID, this.shiftId);
        } else {
            HandleErrorResponseHelper.getInstance().showDialogWithMessage(
                    this, getString(R.string.dialog_txt_not_connected));
        }
    }



    private void getAPI(String requestId, String shiftId) {

        // The progress bar shows while loading; the success listener switches to the content
        // container, while the error listener leaves the animator unchanged.
        animatorView.setDisplayedChildId(R.id.progressBar);
        GsonRequest<ResponseContainer> getShiftDetail = new GsonRequest<ResponseContainer>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.SHIFT_DETAIL),
                ResponseContainer.class,
                null,
                prepareShiftDetailRequest(requestId, shiftId),
                new Response.Listener<ResponseContainer>() {

                    @Override
                    public void onResponse(ResponseContainer r) {
                        try {
                            animatorView.setDisplayedChildId(R.id.lnContainer);

                            // An error code inside a delivered response goes to the shared helper
                            // and makes the worker section unclickable; otherwise the body is
                            // parsed, stored and rendered.
                            if (r.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(ShiftDetailClientFafActivity.this, r);

                                layoutPostedBy.setClickable(false);
                            } else {
                                layoutPostedBy.setClickable(true);

                                shiftDetailResponse = r.getResponse(ShiftDetailResponse.class);
                                fillDataToLayout(shiftDetailResponse);

                            }
                        } catch (Exception e) {
                            // Any exception while parsing or binding is only printed, so views set
                            // before the failure keep their new values and the rest keep their old
                            // ones.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                layoutPostedBy.setClickable(false);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(
                        ShiftDetailClientFafActivity.this, error);
            }
        });
        VolleyHelper.getInstance(this).addToRequestQueue(getShiftDetail,
                "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    private void fillDataToLayout(ShiftDetailResponse shiftDetailResponse) {
        // A null response leaves every view as it was.
        if (shiftDetailResponse == null)
            return;

        txtRequestDescription.setText(shiftDetailResponse.getRequestDescription());

        txtWhen.setText(String.format("%s %s",
                shiftDetailResponse.getShiftStartDate(), shiftDetailResponse.getShiftTime()));

        txtService.setText(shiftDetailResponse.getService());

        workerProfile = shiftDetailResponse.getWorkerProfile();
        if (workerProfile != null) {
            layoutPostedBy.setVisibility(View.VISIBLE);

            // The download waits for the avatar's measured size, so the image is scaled and
            // center-cropped to those exact pixels, with the gray default avatar drawable passed
            // along.
            UiUtils.getSizeView(ivAssignAvatar, new UiUtils.Listener() {

                @Override
                public void onGetSizeListener(int width, int height) {
                    Utility.downloadImageScaleCenterCrop(workerProfile.getWorkerAvatar(),
                            ivAssignAvatar, R.drawable.avatar_default_gray, width, height);
                }
            });
            txtAssignAvatar.setText(workerProfile.getWorkerName());
        } else {
            layoutPostedBy.setVisibility(View.GONE);
        }

        // parseInt throws on a null or non-numeric status; the exception reaches the catch in
        // onResponse, so the charges, subtitle and button keep their previous state.
        int shiftStatus = Integer.parseInt(shiftDetailResponse.getShiftStatus());
        // isMissing holds canChangeService(); for status 2 it picks the Cancel label when true and
        // the Contact label when false.
        boolean isMissing = shiftDetailResponse.canChangeService();

        // Charges are shown only for status 4
        switch (shiftStatus) {
            // Each amount goes through formatPrice before a dollar sign is prefixed; for example,
            // a travel cost of "7.5" shows as "$7.50", and a non-numeric cost is shown as received
            // after the "$".
            case 4:
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setText(shiftDetailResponse.getMessageContent());

                lnCharges.setVisibility(View.VISIBLE);
                txtServiceCharges.setText(shiftDetailResponse.getService());

                String cost = formatPrice(shiftDetailResponse.getServiceCost());
                txtServiceCost.setText(String.format("$%s", cost));
                txtServiceCostDescription.setText(shiftDetailResponse.getServiceCostDescription());

                String travelCost = formatPrice(shiftDetailResponse.getTravelCost());
                txtTravelCost.setText(String.format("$%s", travelCost));
                txtTravelCostDescription.setText(shiftDetailResponse.getTravelCostDescription());

                String expensesCost = formatPrice(shiftDetailResponse.getExpensesCost());
                txtExpensesCost.setText(String.format("$%s", expensesCost));
                txtExpensesDescription.setText(shiftDetailResponse.getExpensesDescription());

                String totalCost = formatPrice(shiftDetailResponse.getTotalCost());
                txtTotal.setText(String.format("$%s", totalCost));
                break;

            default:
                // Any other status hides the message and the whole charges block, without clearing
                // text left by an earlier status-4 load.
                txtMessage.setVisibility(View.GONE);

                lnCharges.setVisibility(View.GONE);
                break;
        }
        // Hide assigned worker for status 1
        layoutPostedBy.setVisibility(shiftStatus == 1 ? View.GONE : View.VISIBLE);

        // Sub title
        switch (shiftStatus) {
            // Statuses 3 and 4 get different subtitle strings; every other status hides the
            // subtitle.
            case 3:
                txtNoteActionBar.setVisibility(View.VISIBLE);
                txtNoteActionBar.setText(R.string.shift_detail_txt_sub_title_1);
                break;
            case 4:
                txtNoteActionBar.setVisibility(View.VISIBLE);
                txtNoteActionBar.setText(R.string.shift_detail_txt_sub_title_2);
                break;
            default:
                txtNoteActionBar.setVisibility(View.GONE);
                break;
        }
        // Button cancel - call
        switch (shiftStatus) {
            // Only status 2 shows the action button: the animator is made visible and switched to
            // btnCancelAccept. The click handler rechecks canChangeService() on the stored
            // response instead of reading the label.
            case 2:
                animatorButton.setVisibility(View.VISIBLE);
                animatorButton.setDisplayedChildId(R.id.btnCancelAccept);
                if (isMissing) {
                    btnCancelAccept.setText(R.string.shift_detail_btn_cancel);
                } else {
                    btnCancelAccept.setText(R.string.shift_detail_btn_contact);
                }
                break;
            default:
                animatorButton.setVisibility(View.GONE);
                break;
        }

    }

    private ShiftDetailRequest prepareShiftDetailRequest(String requestId, String shiftId) {
        ShiftDetailRequest param = new ShiftDetailRequest();
        param.setRequestID(requestId);
        param.setShiftID(shiftId);
        // The session user id is concatenated with "" to turn it into the string field the request
        // expects.
        param.setUserID(LoginHelper.getInstance().userId() + "");
        return param;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivBack) {
            // The back arrow takes the same path as the system back button.
            super.onBackPressed();
            return;
        }
        if (viewId == R.id.ivAssignAvatar) {
            // Taps before a worker is loaded, or when the shift has no worker, do nothing.
            if (workerProfile != null) {

                // Copies the worker's fields into a fresh Profile for the client profile screen;
                // skill rates are always set to an empty list.
                Profile profile = new Profile();
                profile.setWorkerName(workerProfile.getWorkerName());
                profile.setAvatar(workerProfile.getWorkerAvatar());
                profile.setRating(workerProfile.getRating());
                profile.setSkillList(workerProfile.getSkillList());
                profile.setIdCheck(workerProfile.getIdCheck());
                profile.setPoliceCheck(workerProfile.getPoliceCheck());
                profile.setIntroduce(workerProfile.getIntroduce());
                profile.setTotalHour(workerProfile.getTotalHour());
                profile.setTotalShift(workerProfile.getTotalShift());
                profile.setSkillRate(new ArrayList<>());
                Navigator.openProfileClient(this, profile);
            }
            return;
        }
        if (viewId == R.id.btnCancelAccept) {
            // Cancel the shift if allowed, otherwise call the company
            if (shiftDetailResponse.canChangeService()) {
                // The dialog is shown under the tag "Time", and its listener is attached
                // afterwards. Confirming cancels with requestID from the intent but the shift id
                // from the response, not the intent's shiftId.
                requestDetailFreeDialog = RequestDetailFreeDialog.newInstance(getString(R.string.shift_detail_cancel_request));
                requestDetailFreeDialog.show(getFragmentManager(), "Time");

                requestDetailFreeDialog.setListener(new RequestDetailFreeDialog.Listener() {

                    @Override
                    public void onClickConfirm() {
                        requestDetailFreeDialog.dismiss();
                        if (shiftDetailResponse != null) {
                            callApiCancelShift(requestID, shiftDetailResponse.getShiftID());
                        }
                    }
                });
            } else {
                // Dialling happens only after CALL_PHONE is granted; the content root view is
                // handed to the permission helper, and the number comes from
                // LoginHelper.conpanyPhone().
                DexterPermission.withListPermission((ViewGroup) content, new DexterPermissionInstance.PermissionListListenerInstance() {

                    @Override
                    public void onPermissionGranted() {
                        Navigator.openPhoneTel(ShiftDetailClientFafActivity.this, LoginHelper.conpanyPhone());
                    }
                }, "android.permission.CALL_PHONE");
            }
            return;
        }
    }

    private void initView() {
        ivUserCompanyLogo = (ImageView) findViewById(R.id.ivUserCompanyLogo);
        // The activity's content root is kept only to pass it to the permission helper when the
        // call branch runs.
        content = findViewById(android.R.id.content);
        txtTitleActionBar = (TextView) findViewById(R.id.txtTitleActionBar);
        txtTitleActionBar.setText(R.string.shift_detail_txt_title);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        txtWhen = (ArimoRegularTextView) findViewById(R.id.txtWhen);
        txtService = (ArimoRegularTextView) findViewById(R.id.txtService);

        ivAssignAvatar = (CircularNetworkImageView) findViewById(R.id.ivAssignAvatar);
        ivAssignAvatar.setOnClickListener(this);
        txtAssignAvatar = (ArimoRegularTextView) findViewById(R.id.txtAssignAvatar);

        animatorButton = (BetterViewAnimator) findViewById(R.id.animatorButton);

        txtNoteActionBar = (ArimoRegularTextViewDrawable) findViewById(R.id.txtNoteActionBar);
        // The subtitle starts gray; fillDataToLayout later sets only its text and visibility.
        txtNoteActionBar.setTextColor(ContextCompat.getColor(
                ShiftDetailClientFafActivity.this, R.color.gray));

        animatorView = (BetterViewAnimator) findViewById(R.id.animatorView);

        layoutPostedBy = (LinearLayout) findViewById(R.id.layoutPostedBy);
        txtMessage = (ArimoRegularTextView) findViewById(R.id.txtMessage);
        txtRequestDescription = (ArimoRegularTextView) findViewById(R.id.txtRequestDescription);

        txtServiceCharges = (ArimoRegularTextView) findViewById(R.id.txtServiceCharges);
        txtServiceCostDescription = (ArimoRegularTextView) findViewById(R.id.txtServiceCostDescription);
        txtServiceCost = (ArimoRegularTextView) findViewById(R.id.txtServiceCost);

        lnCharges = (LinearLayout) findViewById(R.id.lnCharges);

        txtTravelCostDescription = (ArimoRegularTextView) findViewById(R.id.txtTravelCostDescription);
        txtTravelCost = (ArimoRegularTextView) findViewById(R.id.txtTravelCost);

        txtExpensesDescription = (ArimoRegularTextView) findViewById(R.id.txtExpensesDescription);
        txtExpensesCost = (ArimoRegularTextView) findViewById(R.id.txtExpensesCost);

        txtTotal = (ArimoRegularTextView) findViewById(R.id.txtTotal);

        btnCancelAccept = (ArimoRegularButton) findViewById(R.id.btnCancelAccept);
        btnCancelAccept.setOnClickListener(this);

        // Created once here and reused by every cancel call until onDestroy dismisses it and drops
        // the reference.
        loadingDialog = DialogFactory.createLoadingDialog(this,
                getString(R.string.progress_bar_txt_content));

        // Show logo on tablet
        UiUtils.showCompanyLogoForTablet(this, ivUserCompanyLogo);
    }

    /**
     * @param value Example: 15 => 15.00, 2.5 => 2.50
     */
    public String formatPrice(String value) {
        try {
            // Parsing to float and then formatting with "#0.00" forces two decimals and at least
            // one integer digit, so ".5" becomes "0.50". The decimal separator follows the default
            // locale. Null or unparsable input throws, is printed, and is returned unchanged.
            float costFloat = Float.parseFloat(value);
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            return decimalFormat.format(costFloat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void callApiCancelShift(String requestId, String shiftId) {
        // The loading dialog covers the cancel call; both listeners hide it only if onDestroy has
        // not already nulled it.
        loadingDialog.show();

        GsonRequest<ResponseContainer> cancelShift = new GsonRequest<ResponseContainer>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.CANCEL_REQUEST),
                ResponseContainer.class,
                null,
                prepareCancelShiftRequest(requestId, shiftId),
                new Response.Listener<ResponseContainer>() {

                    @Override
                    public void onResponse(ResponseContainer r) {
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
                        try {

                            // Error codes go to the shared helper and leave the screen as it was;
                            // only a clean response triggers the reload.
                            if (r.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(ShiftDetailClientFafActivity.this, r);
                            } else {

                                // Reloading the details lets the new shift status redraw the
                                // message, subtitle and button.
                                runAPI();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(
                                ShiftDetailClientFafActivity.this, error);
                    }
                });
        VolleyHelper.getInstance(this).addToRequestQueue(cancelShift,
                "TAG_NAME_GET_LIST_REQUESTS");
    }

    private CancelShiftRequest prepareCancelShiftRequest(String requestId, String shiftId) {
        CancelShiftRequest param = new CancelShiftRequest();
        param.setUserID(LoginHelper.getInstance().userId() + "");
        // Concatenating with "" turns a null requestID into the string "null", not a null field.
        param.setRequestID(requestId + "");
        param.setShiftID(shiftId);
        return param;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null makes any late network callback skip its hide() call.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onMenuItemClick(String tag, int menuID) {
        // Tablet menu taps are forwarded to the main activity with the item's tag and id.
        Navigator.openMainActivityWithMenu(this, tag, menuID);
    }

    @Override
    public void onCommonDialogClick(String cancel, String confirm) {

    }
}
