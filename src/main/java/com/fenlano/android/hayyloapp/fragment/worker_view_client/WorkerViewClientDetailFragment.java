/*
 * Shows one scheduled shift, seen from the worker's view of a client, and lets the user reschedule
 * or cancel it. newInstance stores a ScheduleListResponse.ShiftData in the arguments. initLayout
 * then fills the labels, avatar, action-bar title and subtitle, and button state from that object,
 * and the loadData step decides whether the buttons appear at all. A button click opens
 * ConfirmCancelShiftDialog, whose positive answer sends one of two POST requests through Volley
 * and closes the host activity on success. getAPI and fillDataToLayout form a second path that
 * refreshes the same views from a shift-detail response.
 */
package com.fenlano.android.hayyloapp.fragment.worker_view_client;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.fenlano.android.hayyloapp.fragment.service_intake.EditVisitFragment;
import com.fenlano.android.hayyloapp.fragment.service_intake.RescheduleVisitFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

/**
 * The host activity must be an AbsSubActivity, because onClick and fillDataToLayout cast
 * getActivity() to it; any other host throws ClassCastException there.
 */
public class WorkerViewClientDetailFragment extends BaseFragment implements FenlanoView.HasMenu, FenlanoView.HasActionBarSpecial, View.OnClickListener {


    /**
     * These extra keys are declared, but newInstance and loadData use the literal "key_value"
     * instead.
     */
    private static final String SHIFT_ID_EXTRA = "shift_id_extra";
    private static final String REQUEST_ID_EXTRA = "request_id_extra";
    private static final String SHIFT_TYPE_EXTRA = "shift_type_extra";
    private TextView txtCategory;
    private TextView txtNameWorker;
    private ImageView ivAvatar;
    private TextView txtDate;
    private TextView txtTime;
    private Button btnReSchedule;
    private Button btnCancel;

    /**
     * Both fields are set only by fillDataToLayout and stay null until a shift-detail response
     * arrives.
     */
    private ShiftDetailResponse shiftDetailData;
    private ShiftDetailResponse.WorkerProfile workerProfile;
    private String requestId;
    private String shiftId;
    private int shiftType;
    private String titleActionbar;
    private String subTitle;
    /**
     * Created in initView, so the confirm flow that calls loadingDialog.show() depends on
     * initLayout having run first.
     */
    private LoadingDialog loadingDialog;
    private DataForm dataForm;

    private ScheduleListResponse.ShiftData mData;
    /**
     * Starts false and is overwritten by loadData from the schedule item and again by
     * fillDataToLayout from the detail response; it picks both button visibility and the dialog
     * variant.
     */
    private boolean canChangeService = false;
    private String mClientUserID;

    /**
     * The parcelable is read back in loadData under the same "key_value" key, so both places must
     * change together.
     */
    public static WorkerViewClientDetailFragment newInstance(ScheduleListResponse.ShiftData shiftData) {
        Bundle args = new Bundle();
        args.putParcelable("key_value", shiftData);
        WorkerViewClientDetailFragment fragment = new WorkerViewClientDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View content;
    /**
     * Shared by both dialog variants from onClick, so the positive button sends the same request
     * whether the user chose reschedule or cancel.
     */
    private DialogInterface.OnClickListener confirmCancelDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The login state picks the endpoint: a request-type login posts to
                    // CANCEL_SCHEDULE, any other login posts to MENU_FORM with the client user id.
                    if (LoginHelper.getInstance().isRequest()) {
                        requestCancelShift(shiftId);
                    } else {
                        requestCreateActionAPI(shiftId, mClientUserID);
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Thin entry point that forwards the shift id unchanged to requestCancelSchedule.
     */
    public void requestCancelShift(String shiftId) {
        requestCancelSchedule(shiftId);
    }

    public void requestCancelSchedule(String shiftID) {
        // An empty or null id is only logged and returns before the loading dialog is shown, so no
        // spinner is left on screen.
        if (TextUtils.isEmpty(shiftID)) {
            LogEx.e(EditVisitFragment.class.getSimpleName(), "Shift id can not empty");
            return;
        }

        loadingDialog.show();
        final Response.Listener<ResponseContainer> listener = new Response.Listener<ResponseContainer>() {

            @Override
            public void onResponse(ResponseContainer container) {
                // The loading dialog is dismissed before the container is inspected, so it closes
                // on both API-level errors and success.
                loadingDialog.dismiss();
                try {
                    if (container.hasError()) {
                        // Handle error when call api
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), container);
                    } else {
                        // A successful cancel leaves this screen by finishing the whole host
                        // activity, not just popping the fragment.
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the result, such as getActivity()
                    // returning null once the fragment is detached, is caught and printed here
                    // instead of crashing the response callback.
                    e.printStackTrace();
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Common error when call api
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        };

        // The null argument is the headers slot, and the body comes from
        // prepareCancelScheduleRequest.
        GsonRequest request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.CANCEL_SCHEDULE),
                ResponseContainer.class,
                null,
                prepareCancelScheduleRequest(shiftID),
                listener,
                errorListener);
        // The tag string labels this queued request in the shared Volley queue.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CANCEL_REQUEST");
    }

    protected CancelScheduleRequest prepareCancelScheduleRequest(String shiftID) {
        final CancelScheduleRequest request = new CancelScheduleRequest();
        // userId() is turned into a String by concatenating it with the empty string, since the
        // request stores the id as text.
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setShiftId(shiftID);
        return request;
    }

    /**
     * Follows the same show-dialog, POST, dismiss and finish sequence as requestCancelSchedule,
     * but against the MENU_FORM endpoint.
     */
    public void requestCreateActionAPI(String shiftID, String clientUserID) {
        if (TextUtils.isEmpty(shiftID)) {
            LogEx.e(RescheduleVisitFragment.class.getSimpleName(), "Shift id can not empty");
            return;
        }

        loadingDialog.show();
        final Response.Listener<ResponseContainer> listener = new Response.Listener<ResponseContainer>() {

            @Override
            public void onResponse(ResponseContainer container) {
                loadingDialog.dismiss();
                try {
                    if (container.hasError()) {
                        // Handle error when call api
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), container);
                    } else {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Common error when call api
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        };

        GsonRequest request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MENU_FORM),
                ResponseContainer.class,
                null,
                prepareMenuFormRequest(shiftID, mClientUserID),
                listener,
                errorListener);
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_GET_MENU_FORM");
    }

    protected MenuFormRequest prepareMenuFormRequest(String shiftID, String clientUserID) {
        final MenuFormRequest request = new MenuFormRequest();
        // As in the cancel request, the numeric user id is sent as text.
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setShiftId(shiftID);
        request.setClientUserID(clientUserID);
        return request;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_worker_view_client_detail;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public String getTitleActionBar() {
        return titleActionbar;
    }

    @Override
    public String getNodeActionBar() {
        return subTitle;
    }

    @Override
    protected void initLayout(View view) {
        // Order matters here: the progress bar shows and the root view hides first, then initView
        // binds the widgets that loadData writes into, and loadData makes the root visible again.
        showProgressBar(true);
        mRootView.setVisibility(View.GONE);
        initView(view);
        loadData();
    }

    @Override
    public void onCommonDialogClick(String key, String valueAfter) {

    }

    @Override
    public boolean isShowButtonBtn() {
        return false;
    }

    @Override
    public String getStringForInfoButton() {
        return null;
    }

    @Override
    public int getDrawableCircle() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Clicks on ivAvatar are routed here too, because initView registers this listener on it,
        // but no case matches its id, so they are ignored.
        switch (view.getId()) {
            case R.id.btnReSchedule:
                // When changes are allowed the user goes straight to the reschedule screen;
                // otherwise the user only gets an information dialog, built with false as its
                // first argument.
                if (canChangeService) {
                    ((AbsSubActivity) getActivity()).startFragment(RescheduleVisitWorkerViewFragment.newInstance(mData), null);
                } else {
                    // The schedule date is parsed as yyyy-MM-dd and reformatted with a suffixed
                    // day pattern for the dialog subtitle.
                    String dateValue = DateUtils.dateToStringSuffix(DateUtils.dateFromString(mData.getScheduleDate(), "yyyy-MM-dd"), "E d'%s' MMM");
                    ConfirmCancelShiftDialog.newInstance(
                            false,
                            LoginHelper.getInstance().conpanyPhone(),
                            String.format("%s - %s", dateValue, mData.getShiftTime().split("-")[0].trim()),
                            getString(R.string.reschedule_shift_title),
                            getString(R.string.reschedule_shift_content_inside_time),
                            R.drawable.image_reschedule,
                            confirmCancelDialogListener).show(getChildFragmentManager(), "confirm");
                }
                break;

            case R.id.btnCancel:
                // The date line is built as in the reschedule branch: a shift time of "09:00 -
                // 12:00" is split on "-", giving "09:00" after trimming, and combined as "<date> -
                // 09:00".
                String dateValue = DateUtils.dateToStringSuffix(DateUtils.dateFromString(mData.getScheduleDate(), "yyyy-MM-dd"), "E d'%s' MMM");
                ConfirmCancelShiftDialog.newInstance(
                        canChangeService,
                        LoginHelper.getInstance().conpanyPhone(),
                        String.format("%s - %s", dateValue, mData.getShiftTime().split("-")[0].trim()),
                        getString(R.string.cancel_shift_title_worker_view_client),
                        canChangeService ? getString(R.string.cancel_shift_content_outside_time_worker_view_client) : getString(R.string.cancel_shift_content_inside_time),
                        R.drawable.image_cancel_schedule,
                        confirmCancelDialogListener).show(getChildFragmentManager(), "confirm");
                break;
        }
    }

    private void runAPI() {
        // Without a network connection the user sees a message and no request is sent.
        if (!Utility.isNetworkConnected()) {
            HandleErrorResponseHelper.getInstance().showDialogWithMessage(getActivity(), getString(R.string.dialog_txt_not_connected));
        } else {
            // Both ids come from loadData, so this check fails if it runs before loadData or if
            // the schedule item lacks either id.
            if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(shiftId)) {
                LogEx.e(WorkerViewClientDetailFragment.class.getSimpleName(), "Can not load api with empty params");
            } else {
                getAPI(requestId, shiftId);
            }
        }
    }

    private void initView(View v) {
        // content is the activity's root content view, not this fragment's layout.
        content = getActivity().findViewById(android.R.id.content);
        ivAvatar = (ImageView) v.findViewById(R.id.ivAvatar);
        ivAvatar.setOnClickListener(this);
        txtCategory = (TextView) v.findViewById(R.id.txtCategory);
        txtNameWorker = (TextView) v.findViewById(R.id.txtNameWorker);
        txtDate = (TextView) v.findViewById(R.id.txtDate);
        // The date label is hidden here, so the text set by loadData is not visible to the user.
        txtDate.setVisibility(View.GONE);
        txtTime = (TextView) v.findViewById(R.id.txtTime);
        btnReSchedule = (Button) v.findViewById(R.id.btnReSchedule);
        btnCancel = (Button) v.findViewById(R.id.btnCancel);
        btnReSchedule.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // init dialog
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));

    }

    private String getFirstName(String fullName) {
        // Returns the text before the first space, so "first second" gives "first" and a single
        // word comes back unchanged; a null name throws NullPointerException.
        return fullName.split(" ")[0];
    }

    private void loadData() {
        dataForm = new DataForm(getArguments());
        // Any caller must supply a ShiftData under "key_value", because the getters called below
        // would fail on a null mData.
        mData = (ScheduleListResponse.ShiftData) dataForm.getParcelable("key_value");

        requestId = mData.getRequestID();
        shiftId = mData.getShiftID();
        shiftType = mData.getScheduleType();
        mClientUserID = mData.getClientUserID();

        txtCategory.setText(mData.getServiceName());
        // The time line appends the converted shift duration in parentheses, for example "<shift
        // time> (<converted duration>)".
        txtTime.setText(String.format("%s (%s)", mData.getShiftTime(), Utils.floatToHourMinute(mData.getShiftDuration())));
        txtNameWorker.setText(getFirstName(mData.getWorkerName()));
        txtDate.setText(DateUtils.getUtilsDateFormat(mData.getScheduleDate(), "yyyy-MM-dd", "dd'%s' MMM yyyy"));
        // The image download waits until getSizeView reports the measured width and height, so the
        // crop is made at the view's real size.
        UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int w, int h) {
                Utility.downloadImageScaleCenterCrop(mData.getWorkerAvatar(), ivAvatar, R.drawable.avatar_default_gray, w, h);
            }
        });
        // The content becomes visible straight from the passed item; no network call is needed for
        // the first display.
        showProgressBar(false);
        mRootView.setVisibility(View.VISIBLE);

        // Only the text "1" enables changes: empty or null gives false, "0" gives false, and a
        // non-numeric value throws NumberFormatException.
        canChangeService = !TextUtils.isEmpty(mData.getIsChangeCancel()) && Integer.parseInt(mData.getIsChangeCancel()) == 1;

        // Init data for action bar
        titleActionbar = String.format("%s's", mData.getClientName());
        subTitle = mData.getServiceName();
        // A mandatory shift keeps both buttons visible when changes are allowed, but disables
        // them.
        btnReSchedule.setEnabled(!mData.isMandatory());
        btnCancel.setEnabled(!mData.isMandatory());

        // Without change permission both buttons are removed from the layout entirely, not just
        // disabled.
        if (!canChangeService) {
            btnReSchedule.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }
    }

    /**
     * The success path hides the progress bar and hands the parsed ShiftDetailResponse to
     * fillDataToLayout.
     */
    private void getAPI(String requestID, String shiftID) {
        final Response.Listener<ResponseContainer> listener = new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer container) {
                try {
                    showProgressBar(false);
                    if (container.hasError()) {
                        // Handle error when call api
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), container);
                    } else {
                        // If container.getResponse yields null, fillDataToLayout returns at once
                        // and leaves the views as loadData set them.
                        fillDataToLayout(container.getResponse(ShiftDetailResponse.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Common error when call api
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        };

        GsonRequest request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SHIFT_DETAIL),
                ResponseContainer.class,
                null,
                prepareShiftDetailRequest(requestID, shiftID),
                listener,
                errorListener);

        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    private ShiftDetailRequest prepareShiftDetailRequest(String requestID, String shiftID) {
        final ShiftDetailRequest request = new ShiftDetailRequest();
        request.setRequestID(requestID);
        request.setShiftID(shiftID);
        request.setUserID("" + LoginHelper.getInstance().userId());
        return request;
    }

    private void fillDataToLayout(ShiftDetailResponse data) {

        // A null response changes nothing, not even root visibility.
        if (data == null) {
            return;
        }

        mRootView.setVisibility(View.VISIBLE);
        workerProfile = data.getWorkerProfile();
        shiftDetailData = data;

        final String date;
        final String time;
        final String category;
        // This final local shadows the workerProfile field with the same value, so the anonymous
        // image listener below can capture it.
        final ShiftDetailResponse.WorkerProfile workerProfile;
        final int shiftStatus;

        date = data.getShiftStartDate();
        time = data.getShiftTime();
        category = data.getService();
        workerProfile = data.getWorkerProfile();
        // A non-numeric status throws here, and the listener's try block in getAPI catches it, so
        // the rest of the layout is not filled.
        shiftStatus = Integer.parseInt(data.getShiftStatus());
        // The detail response overrides the permission loadData derived, which affects later
        // clicks but not the button visibility already set.
        canChangeService = data.canChangeService();

        // The duration is truncated to whole hours by the int cast, so 2.5 shows as "2hr".
        txtTime.setText(String.format("%s (%dhr)", time, (int) data.getDuration()));
        txtCategory.setText(category);

        // Without a worker profile, the name and avatar keep the values loadData put there.
        if (workerProfile != null) {
            txtNameWorker.setText(workerProfile.getWorkerName());
            UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
                @Override
                public void onGetSizeListener(int w, int h) {
                    Utility.downloadImageScaleCenterCrop(workerProfile.getWorkerAvatar(), ivAvatar, R.drawable.avatar_default_gray, w, h);
                }
            });
        }

        // Init data for action bar: 5 = canceled, 7 = pending cancel, 8 = pending change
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

        // The title becomes the service name, replacing the client-name title set in loadData, and
        // both strings are pushed to the host action bar at once.
        titleActionbar = data.getService();
        ((AbsSubActivity) getActivity()).setSubTitleActionBar(subTitle);
        ((AbsSubActivity) getActivity()).setTitleActionBar(titleActionbar);
    }
}
