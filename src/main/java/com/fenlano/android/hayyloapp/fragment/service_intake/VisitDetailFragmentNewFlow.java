/*
 * Shows one scheduled visit, first from the ShiftData passed in its arguments and then from a
 * shift-detail POST that refreshes the same views, and offers cancel, reschedule, edit, message
 * and call actions. initLayout hides the root view, binds views in initView, then calls loadData,
 * which fills them from the parcel, reveals the root and calls runAPI. The response reaches
 * fillDataToLayout, which stores shiftDetailData and recomputes canChangeService and the action
 * bar texts. canChangeService is shared state read by the click handlers to choose between opening
 * the edit or reschedule screens and showing prompts or calling. Confirming the cancel dialog
 * sends one of two POSTs and, on success, reopens the main activity on its schedule menu.
 */
package com.fenlano.android.hayyloapp.fragment.service_intake;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.CancelScheduleRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.MenuFormRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.ShiftDetailRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ShiftDetailResponse;
import com.fenlano.android.hayyloapp.dialog.ConfirmCancelShiftDialog;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

/**
 * The fragment is its own click listener: initView registers it on the avatar and on the send,
 * message, reschedule and cancel buttons, and onClick switches on the view id.
 */
public class VisitDetailFragmentNewFlow extends BaseFragment implements FenlanoView.HasMenu, FenlanoView.HasActionBarSpecial, View.OnClickListener {
    private static final String REQUEST_ID_EXTRA = "request_id_extra";
    private static final String SHIFT_ID_EXTRA = "shift_id_extra";
    private static final String SHIFT_TYPE_EXTRA = "shift_type_extra";
    private ImageView ivAvatar;
    private AppCompatButton btnChange;
    private View btnMessage;
    private TextView txtCategory;
    private TextView txtTime;
    private TextView txtNameWorker;
    private TextView txtDate;
    private TextView txtIntroduce;
    private Button btnReSchedule;
    private Button btnCancel;
    /**
     * Stays null until the detail response arrives; the btnSend edit path checks it before use.
     */
    private ShiftDetailResponse shiftDetailData;
    private ShiftDetailResponse.WorkerProfile workerProfile;
    private String shiftId;
    private String subTitle;
    private String requestId;
    private int shiftType;
    private String titleActionbar;
    /**
     * Starts from the list data's change/cancel flag in loadData and is then replaced by the
     * detail response's value; it selects which branch the cancel, reschedule and send clicks
     * take.
     */
    private boolean canChangeService = false;
    private TextView txtAboutTitle;
    private View content;
    private LoadingDialog loadingDialog;
    private View viewMessage;
    private DataForm dataForm;
    /**
     * The ShiftData read from the arguments; the cancel and reschedule clicks take dates and times
     * from it rather than from shiftDetailData.
     */
    private ScheduleListResponse.ShiftData mData;

    /**
     * Stores the shift under "key_value", the key loadData reads back; loadData dereferences that
     * value at once, so the fragment needs these arguments.
     */
    public static VisitDetailFragmentNewFlow newInstance(ScheduleListResponse.ShiftData data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_value", data);
        VisitDetailFragmentNewFlow f = new VisitDetailFragmentNewFlow();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public String getTitleActionBar() {
        return titleActionbar;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected void initLayout(View view) {
        // The progress bar shows and the root stays hidden until loadData has filled the views;
        // initView must run first because loadData writes into the views it looks up.
        showProgressBar(true);
        mRootView.setVisibility(View.GONE);
        initView(view);
        loadData();

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_visit_detail_new_flow;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public String getNodeActionBar() {
        return subTitle;
    }

    @Override
    public boolean isShowButtonBtn() {
        return false;
    }

    @Override
    public int getDrawableCircle() {
        return 0;
    }

    @Override
    public String getStringForInfoButton() {
        return null;
    }

    private void initView(View view) {
        // The activity's content view, not this fragment's layout, is what the CALL_PHONE
        // permission request in onClick receives as its ViewGroup.
        content = getActivity().findViewById(android.R.id.content);
        ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        ivAvatar.setOnClickListener(this);
        btnChange = (AppCompatButton) view.findViewById(R.id.btnSend);
        btnMessage = view.findViewById(R.id.btnMessage);
        txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        txtNameWorker = (TextView) view.findViewById(R.id.txtNameWorker);
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        txtTime = (TextView) view.findViewById(R.id.txtTime);
        btnChange.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        txtIntroduce = (TextView) view.findViewById(R.id.txtIntroduce);
        txtAboutTitle = (TextView) view.findViewById(R.id.txt_about_title);
        viewMessage = view.findViewById(R.id.viewMessage);
        // Messaging depends on the logged-in account's flag; when it is off the message button is
        // removed from the layout.
        if (!LoginHelper.getInstance().isHasShiftMessaging()) {
            btnMessage.setVisibility(View.GONE);
        }

        btnReSchedule = (Button) view.findViewById(R.id.btnReSchedule);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnReSchedule.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        // Created once here and reused by both cancel requests, which show it before queueing and
        // dismiss it in both the response and the error callback.
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));

        // Chosen from shiftType; loadData later sets titleActionbar to the service name and pushes
        // that to the action bar.
        titleActionbar = getString(shiftType == 2 ? R.string.title_service_details : R.string.title_visit_details);
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String which) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Parses the "yyyy-MM-dd" schedule date and formats it as weekday, day and month;
                // the quoted '%s' is literal text for SimpleDateFormat and is left to
                // dateToStringSuffix.
                String date = DateUtils.dateToStringSuffix(DateUtils.dateFromString(mData.getScheduleDate(), "yyyy-MM-dd"), "E d'%s' MMM");
                // canChangeService is both the dialog's first flag and the choice between the
                // outside-time and inside-time texts. Only the start of the time range is shown:
                // "09:00 - 12:00" splits on the hyphen to "09:00 " and trims to "09:00". What the
                // buttons do is decided by confirmCancelDialogListener.
                ConfirmCancelShiftDialog.newInstance(canChangeService, LoginHelper.conpanyPhone(),String.format("%s - %s", date, mData.getShiftTime().split("-")[0].trim()),getString(R.string.cancel_shift_title),canChangeService?getString(R.string.cancel_shift_content_outside_time):getString(R.string.cancel_shift_content_inside_time), R.drawable.image_cancel_schedule, confirmCancelDialogListener)
                        .show(getChildFragmentManager(), "confirm");

               break;
            case R.id.btnMessage:
                // Opens messaging for the shiftId copied from the parcel in loadData.
                Navigator.openShiftMessageActivity(getContext(), shiftId);
                break;
            case R.id.btnReSchedule:

                // When changes are allowed the reschedule screen opens with values from the list
                // parcel; otherwise only an information prompt appears.
                if (canChangeService) {
                    ((AbsSubActivity) getActivity()).startFragment(RescheduleVisitFragment.newInstance(mData.getShiftID(), mData.getWorkerName(), mData.getServiceName(), mData.getScheduleDate(), mData.getShiftTime(), mData.getShiftTime(), mData.getShiftDuration(), mData.getWorkerAvatar(), mData.getScheduleType()), null);
                } else {
                    String date2 = DateUtils.dateToStringSuffix(DateUtils.dateFromString(mData.getScheduleDate(), "yyyy-MM-dd"), "E d'%s' MMM");
                    // The reschedule prompt uses rescheduleDialogListener, so its buttons only
                    // close the prompt and send no request.
                    ConfirmCancelShiftDialog.newInstance(false, LoginHelper.conpanyPhone(), String.format("%s - %s", date2, mData.getShiftTime().split("-")[0].trim()), getString(R.string.reschedule_shift_title), getString(R.string.reschedule_shift_content_inside_time), R.drawable.image_reschedule, rescheduleDialogListener)
                            .show(getChildFragmentManager(), "confirm");
                }

                break;
            case R.id.btnSend:
                // The edit branch needs the detail response, so a tap before fillDataToLayout has
                // stored it only logs and returns; the editor also parses the schedule type string
                // as an int.
                if (canChangeService) {
                    if (shiftDetailData == null) {
                        LogEx.e(VisitDetailFragmentNewFlow.class.getSimpleName(), "Hold on....");
                        return;
                    }
                    ((AbsSubActivity)getActivity()).startFragment(EditVisitFragment.newInstance(shiftDetailData.getShiftID(),shiftDetailData.getWorkerProfile().getWorkerName(),shiftDetailData.getService(),shiftDetailData.getShiftStartDate(),shiftDetailData.getShiftTime(),shiftDetailData.getStartTime(),shiftDetailData.getDuration(), shiftDetailData.getWorkerProfile().getWorkerAvatar(), Integer.parseInt(shiftDetailData.getScheduleType())),null);

                } else {
                    // Without change rights the button becomes a contact action: the event is
                    // tracked, then the company phone is opened once the CALL_PHONE permission is
                    // granted.
                    FenlanoApplication.getsInstance().getMixpanel().trackMixpanel("Contact Shift");

                    DexterPermission.withListPermission((ViewGroup) content, new DexterPermissionInstance.PermissionListListenerInstance() {
                        @Override
                        public void onPermissionGranted() {
                            Navigator.openPhoneTel(VisitDetailFragmentNewFlow.this.getContext(), LoginHelper.conpanyPhone());
                        }
                    }, Manifest.permission.CALL_PHONE);

                }

                break;
        }
    }

    /**
     * Needs both ids from loadData; with either empty the call is only logged, and without a
     * network an error dialog is shown instead, so the parcel values stay on screen.
     */
    private void runAPI() {
        if (Utility.isNetworkConnected()) {
            if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(shiftId)) {
                getAPI(requestId, shiftId);
            } else {
                LogEx.e(VisitDetailFragmentNewFlow.class.getSimpleName(), "Can not load api with empty params");
            }
        } else {
            HandleErrorResponseHelper.getInstance().showDialogWithMessage(getActivity(), getString(R.string.dialog_txt_not_connected));
        }
    }

    /**
     * Everything here comes from the parcelled ShiftData, so the screen is usable before the
     * detail request returns; the root is made visible in this method, not after the network call.
     */
    private void loadData() {
        dataForm = new DataForm(getArguments());
        mData = (ScheduleListResponse.ShiftData) dataForm.getParcelable("key_value");
        requestId = mData.getRequestID();
        shiftId = mData.getShiftID();
        shiftType = mData.getScheduleType();

        txtCategory.setText(mData.getServiceName());
        // The duration is appended in parentheses after the time range, using the text
        // floatToHourMinute returns.
        txtTime.setText(String.format("%s (%s)", mData.getShiftTime(), Utils.floatToHourMinute(mData.getShiftDuration())));
        txtNameWorker.setText(mData.getWorkerName());
        txtDate.setText(DateUtils.getUtilsDateFormat(mData.getScheduleDate(), "yyyy-MM-dd", "dd'%s' MMM yyyy"));
        // The avatar loads only after getSizeView reports the view's width and height, so the
        // image is fetched and center-cropped to the measured size, with avatar_default_gray
        // passed along.
        UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int w, int h) {
                Utility.downloadImageScaleCenterCrop(mData.getWorkerAvatar(), ivAvatar, R.drawable.avatar_default_gray, w, h);
            }
        });
        txtAboutTitle.setText(String.format("About %s", mData.getWorkerName()));
        txtIntroduce.setText(mData.getWorkerIntroduce());
        // The unread marker shows only when the unread message count is above zero.
        viewMessage.setVisibility(mData.getMessageUnread() > 0 ? View.VISIBLE : View.GONE);
        showProgressBar(false);
        mRootView.setVisibility(View.VISIBLE);
        // An empty flag gives false; otherwise the string is parsed, so "1" gives true, "0" gives
        // false, and a non-numeric value throws NumberFormatException out of loadData.
        canChangeService = !TextUtils.isEmpty(mData.getIsChangeCancel()) && Integer.parseInt(mData.getIsChangeCancel()) == 1;
        titleActionbar = mData.getServiceName();
        ((AbsSubActivity) getActivity()).setSubTitleActionBar(subTitle);
        ((AbsSubActivity) getActivity()).setTitleActionBar(titleActionbar);

        // Mandatory shifts keep both buttons visible but disabled.
        btnReSchedule.setEnabled(!mData.isMandatory());
        btnCancel.setEnabled(!mData.isMandatory());

        // Accounts that are not the primary one and whose userType is 6 lose both buttons
        // entirely; every other combination keeps them, subject to the mandatory check above.
        if(LoginHelper.getInstance().isPrimaryFaf() == false) {

            if (LoginHelper.getInstance().userType() == 6) {
                btnReSchedule.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            }
        }
        // Runs last, so the detail request starts only after the views already hold the list
        // values it will overwrite.
        runAPI();
    }
    /**
     * Posts the shift-detail request; on success the body is parsed as ShiftDetailResponse and
     * applied, while API error codes and Volley failures go to the shared error helper. Any
     * exception in the success path, such as an unparsable status, is caught and printed, leaving
     * the earlier values on screen.
     */
    private void getAPI(String requestId, String shiftId) {
        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SHIFT_DETAIL), ResponseContainer.class, null, prepareShiftDetailRequest(requestId,shiftId), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer json) {
                try {
                    showProgressBar(false);
                    if (json.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), json);
                    } else {
                        fillDataToLayout(json.getResponse(ShiftDetailResponse.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        // The tag marks requests of this kind in the shared Volley queue, so they can be cancelled
        // by tag.
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    private ShiftDetailRequest prepareShiftDetailRequest(String requestId , String shiftId) {
        ShiftDetailRequest request = new ShiftDetailRequest();
        request.setRequestID(requestId);
        request.setShiftID(shiftId);
        // The user id is sent as a string built from the logged-in user's id.
        request.setUserID("" + LoginHelper.getInstance().userId());

        return request;
    }

    // Fill data - Display on a Layout
    private void fillDataToLayout(ShiftDetailResponse shiftDetailData) {
        // A null response returns without changing the layout, so the values from loadData stay
        // shown. The duration below is formatted with floatToHourMinute, as in loadData.
        if (shiftDetailData == null) {
            return;
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }

        // The profile is kept both in the field and in a final local copy; the local one is what
        // the avatar callback captures.
        workerProfile = shiftDetailData.getWorkerProfile();
        this.shiftDetailData = shiftDetailData;
        shiftDetailData.getShiftStartDate();
        String shiftTime = shiftDetailData.getShiftTime();
        String serviceName = shiftDetailData.getService();
        final ShiftDetailResponse.WorkerProfile workerProfile = shiftDetailData.getWorkerProfile();
        // The status string is parsed to an int for the subtitle switch; a non-numeric status
        // throws into getAPI's catch after shiftDetailData and workerProfile were already
        // assigned.
        int shiftStatus = Integer.parseInt(shiftDetailData.getShiftStatus());
        // Replaces the value loadData derived, so from here on the click handlers follow the
        // server's answer.
        canChangeService = shiftDetailData.canChangeService();
        
        // Set data
        txtTime.setText(String.format("%s (%s)", shiftTime, Utils.floatToHourMinute((float) shiftDetailData.getDuration())));
        txtCategory.setText(serviceName);
        // With no profile, the name, avatar and introduction keep the values loadData set.
        if (workerProfile != null) {
            txtNameWorker.setText(workerProfile.getWorkerName());
            UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
                @Override
                public void onGetSizeListener(int w, int h) {
                    Utility.downloadImageScaleCenterCrop(workerProfile.getWorkerAvatar(), ivAvatar, R.drawable.avatar_default_gray, w, h);
                }
            });
            if (txtAboutTitle != null) {
                txtAboutTitle.setText(String.format("About %s", workerProfile.getWorkerName()));
            }
            if (txtIntroduce != null) {
                txtIntroduce.setText(workerProfile.getIntroduce());
            }
        }
        // The send button is hidden whenever detail data arrives, whatever canChangeService is.
        btnChange.setVisibility(View.GONE);
        // Status 5, 7 and 8 pick the canceled, pending-cancel and pending-change subtitles, and
        // any other status sets it to null; for example a status of "7" yields the pending-cancel
        // text.
        switch (shiftStatus) {
            case 5:
                subTitle = getString(R.string.shift_detail_canceled_subtitle_txt);
                break;
            case 7:
                subTitle = getString(R.string.shift_detail_pending_cancel_subtitle_txt);
                break;
            case 8:
                subTitle = getString(R.string.shift_detail_pending_change_subtitle_txt);
                break;
            default:
                subTitle = null;
                break;
        }
        // Title and subtitle are pushed to the host activity, which must be an AbsSubActivity or
        // the cast throws ClassCastException.
        titleActionbar = shiftDetailData.getService();
        ((AbsSubActivity) getActivity()).setSubTitleActionBar(subTitle);
        ((AbsSubActivity) getActivity()).setTitleActionBar(titleActionbar);
    }

    /**
     * Positive confirms cancellation: accounts for which isRequest is true use the cancel-schedule
     * endpoint, others the menu-form endpoint, both with the same shiftId. Negative only
     * dismisses, and other button codes do nothing.
     */
    private DialogInterface.OnClickListener confirmCancelDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (LoginHelper.getInstance().isRequest()) {
                        requestCancelShift(shiftId);
                    } else {
                        requestCreateActionAPI(shiftId);
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    private DialogInterface.OnClickListener rescheduleDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Delegates straight to requestCancelSchedule.
     */
    public void requestCancelShift(String shiftId) {
        requestCancelSchedule(shiftId);
    }

    public void requestCancelSchedule(String shiftId) {

        // An empty id is logged and nothing is sent, so the loading dialog is not shown for it.
        if (TextUtils.isEmpty(shiftId)) {
            LogEx.e(EditVisitFragment.class.getSimpleName(), "Shift id can not empty");
            return;
        }

        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.CANCEL_SCHEDULE), ResponseContainer.class, null, prepareCancelScheduleRequest(shiftId), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer json) {
                // The loading dialog is dismissed before the body is checked, so it closes on
                // every outcome, including an exception while handling the body.
                loadingDialog.dismiss();
                try {
                    if (json.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), json);
                    } else {
                        // On success the main activity is reopened with the "menu_schedule" key.
                        Navigator.openMainActivityAgain(getActivity(), "menu_schedule");

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CANCEL_REQUEST");
    }

    /**
     * Carries only the user id and shift id, the same two fields prepareMenuFormRequest sets.
     */
    protected CancelScheduleRequest prepareCancelScheduleRequest(String shiftId) {
        CancelScheduleRequest request = new CancelScheduleRequest();
        LoginHelper loginHelper = LoginHelper.getInstance();
        request.setUserID("" + loginHelper.userId());
        request.setShiftId(shiftId);
        return request;
    }


    /**
     * Same flow as requestCancelSchedule except for the endpoint, request body type and queue tag.
     */
    public void requestCreateActionAPI(String shiftId) {
        if (TextUtils.isEmpty(shiftId)) {
            LogEx.e(RescheduleVisitFragment.class.getSimpleName(), "Shift id can not empty");
            return;
        }

        loadingDialog.show();

        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MENU_FORM), ResponseContainer.class, null, prepareMenuFormRequest(shiftId), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer json) {
                loadingDialog.dismiss();
                try {
                    if (json.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), json);
                    } else {
                        // Success is handled as for a cancel, reopening the main activity on the
                        // schedule menu.
                        Navigator.openMainActivityAgain(getActivity(), "menu_schedule");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });

        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_GET_MENU_FORM");
    }

    /**
     * Builds the menu-form body from the logged-in user's id as a string and the given shift id.
     */
    protected MenuFormRequest prepareMenuFormRequest(String shiftId) {
        MenuFormRequest request = new MenuFormRequest();
        LoginHelper loginHelper = LoginHelper.getInstance();
        request.setUserID("" + loginHelper.userId());
        request.setShiftId(shiftId);
        return request;
    }

}
