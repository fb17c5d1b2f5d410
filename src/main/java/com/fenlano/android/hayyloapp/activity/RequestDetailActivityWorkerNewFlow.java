package com.fenlano.android.hayyloapp.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.AcceptRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.ApplyRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.CancelShiftRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.DeclineRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.RequestsDetailRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.DistanceResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ProfileClient;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RequestDetailResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.dialog.ConfirmLocationDialog;
import com.fenlano.android.hayyloapp.dialog.DeclineDialog;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.DoneDialogFragment;
import com.fenlano.android.hayyloapp.dialog.NavigationDialog;
import com.fenlano.android.hayyloapp.dialog.RequestDetailBusyDialog;
import com.fenlano.android.hayyloapp.dialog.RequestDetailConfirmDialog;
import com.fenlano.android.hayyloapp.dialog.RequestDetailFreeDialog;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LocationHelper;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextViewDrawable;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

public class RequestDetailActivityWorkerNewFlow extends BaseActivity implements View.OnClickListener {

    //UI
    private RequestDetailResponse requestDetailResponse;
    private ImageView ivBack;
    private ImageView ivVisitDetails;
    private ImageView ivMoreMenu;
    private TextView txtCategory;
    private TextView txtTime;
    private TextView txtDate;
    private TextView txtCustomer;
    private TextView txtAbout;
    private TextView txtIntroduce;
    private View view3;
    private TextView txtAddress;
    private Button btnCall;
    private Button btnComplete, btnInform;
    private Button btnInterested, btnAddTime, btnEditTimesExpenses, btnReviewConflict;
    private Button btnOnTheWay;
    private Button btnConfirm;
    private RequestDetailBusyDialog requestDetailBusyDialog;
    private RequestDetailFreeDialog requestDetailFreeDialog;
    private TextView title, txtArrive;
    private ArimoRegularTextViewDrawable titleNote;
    private BetterViewAnimator betterViewAnimator;
    private String requestID, shiftId;
    private LoadingDialog loadingDialog;
    private View layoutDirection;
    private String textDuration;
    private CircularNetworkImageView ivAvatar;
    LocationHelper locationHelper;
    private DoneDialogFragment doneDialogFragment;
    private Dialog mBottomSheetDialog;
    private View layoutAvatar;
    private int shiftType;
    private DataForm dataForm;
    private boolean mScheduleTimeBeforeCurrent = false;
    private ScheduleListResponse.ShiftData mData;
    private long mLastClickTime;
    private static final long MIN_CLICK_INTERVAL = 600;
    private boolean isOpenChat = false;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_request_detail_wk_new_flow;
    }

    @Override
    public void initLayout() {
        initView();
        loadData();
        if (this.shiftId != null)
            locationHelper = new LocationHelper(LocationHelper.singleRequestLocation(), this);
    }

    private String getFirstName(String clientName) {
        String[] split = clientName.split(" ");
        return split[0];
    }

    private void loadData() {
        title.setText(R.string.title_visit_details);
        dataForm = new DataForm(getIntent());
        mData = (ScheduleListResponse.ShiftData) dataForm.getParcelable("key_value");

        boolean hasTask = mData.getTaskAssociated() > 0;
        showGifHaveTask(hasTask);

        requestID = mData.getRequestID();
        shiftId = mData.getShiftID();
        shiftType = mData.getScheduleType();
        txtCategory.setText(mData.getServiceName());
        txtTime.setText(String.format("%s (%s)", mData.getShiftTime(), Utils.floatToHourMinute(mData.getShiftDuration())));
        txtDate.setText(DateUtils.getUtilsDateFormat(mData.getScheduleDate(), "yyyy-MM-dd", "EEEE d'%s' MMM"));
        txtCustomer.setText(getString(R.string.customer_information, mData.getClientName(), String.valueOf(mData.getClientAge())));

        UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int width, int height) {
                Utility.downloadImageScaleCenterCrop(mData.getClientAvatar(), ivAvatar, R.drawable.avatar_default_gray, ivAvatar.getWidth(), ivAvatar.getHeight());
            }
        });

        if (mData.getTeamInsights().isEmpty()) {
            txtAbout.setVisibility(View.GONE);
            txtIntroduce.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else {
            txtAbout.setText(String.format("%s:", mData.getTeamInsights()));
            txtIntroduce.setText(mData.getCustomerAlert());
        }

        txtAddress.setText(mData.getClientAddress().trim());

        mScheduleTimeBeforeCurrent = DateUtils.dateFromString(mData.getScheduleDate(), "yyyy-MM-dd").before(Calendar.getInstance().getTime());
        String btnTxt = mScheduleTimeBeforeCurrent ? getString(R.string.btn_complete_visit) : getString(R.string.btn_complete_inform, getFirstName(mData.getClientName()));
        btnComplete.setText(btnTxt);

        if (mScheduleTimeBeforeCurrent) {
            btnComplete.setCompoundDrawables(null, null, null, null);
        } else {
            if (mData.getHasSentETA() == 1) {
                btnComplete.setVisibility(View.GONE);
                btnInform.setVisibility(View.VISIBLE);
            } else {
                btnComplete.setVisibility(View.VISIBLE);
                btnInform.setVisibility(View.GONE);
            }
        }

        if (dataForm.containsKey("key_message") && dataForm.getBoolean("key_message", false)) {
            dataForm.remove("key_message");
            Navigator.openShiftMessageActivity(getContext(), shiftId);
        }
    }

    private void runAPI() {
        if (Utility.isNetworkConnected()) {
            getAPI(requestID, shiftId);
        } else {
            HandleErrorResponseHelper.getInstance().showDialogWithMessage(getContext(), getString(R.string.dialog_txt_not_connected));
        }
    }

    private void getAPI(String requestId, String shiftId) {
        betterViewAnimator.setDisplayedChildId(R.id.progressBar);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.REQUESTS_DETAIL),
                ResponseContainer.class,
                null,
                prepareRequestsDetailRequest(requestId, shiftId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            betterViewAnimator.setDisplayedChildId(R.id.lnContainer);
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getContext(), response);
                                layoutAvatar.setClickable(false);

                            } else {
                                layoutAvatar.setClickable(true);

                                RequestDetailResponse requestDetailResponse = response.getResponse(RequestDetailResponse.class);
                                fillDataToLayout(requestDetailResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                layoutAvatar.setClickable(false);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }
        });

        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    private RequestsDetailRequest prepareRequestsDetailRequest(String requestId, String shiftId) {
        RequestsDetailRequest requestsDetailRequest = new RequestsDetailRequest();
        requestsDetailRequest.setRequestID(requestId);
        requestsDetailRequest.setShiftID(shiftId);
        requestsDetailRequest.setUserID(LoginHelper.getInstance().userId() + "");
        return requestsDetailRequest;
    }

    final void callApiDistance(Location myLocation) {
        try {
            String address = "Quan 1, Ho Chi Minh";
            URLEncoder.encode(address, "utf-8");
            String url = getString(R.string.google_distace_api_coordinate_to_coordinate,
                    myLocation.getLatitude(), myLocation.getLongitude(),
                    mData.getClientLatitude(), mData.getClientLongitude(), getString(R.string.distance_api));

            GsonRequest<DistanceResponse> request = new GsonRequest<>(Request.Method.GET, url, DistanceResponse.class, null, null,
                    new Response.Listener<DistanceResponse>() {
                        @Override
                        public void onResponse(DistanceResponse response) {
                            try {
                                if (response.getStatus().equals("OK")) {
                                    DistanceResponse.Rows rows = response.getRows().get(0);
                                    DistanceResponse.Elements elements = rows.getElements().get(0);
                                    int times = elements.getDuration().getValue();

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.add(Calendar.SECOND, times);
                                    Date time = calendar.getTime();
                                    textDuration = DateUtils.dateToString(time, "HH:mm");
                                } else {
                                    notArriveTime();
                                }

                            } catch (Exception e) {
                                notArriveTime();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    notArriveTime();
                }
            });

            VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_DETAIL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notArriveTime() {
        txtArrive.setText(getStringArrive(getString(R.string.request_detail_txt_not_calculating_arrival_time)));
    }

    private void setUpSubTitle(String type, String status, int scheduleType) {
        Drawable drawableReceivingOffer = null;
        if (scheduleType == 2) {
            switch (status) {
                case "9":
                    if (shiftId != null) {
                        titleNote.setVisibility(View.VISIBLE);
                        titleNote.setText(R.string.shift_detail_pending_cancel_subtitle_txt);
                    }
                    break;
                case "10":
                    if (shiftId != null) {
                        titleNote.setVisibility(View.VISIBLE);
                        titleNote.setText(R.string.shift_detail_pending_change_subtitle_txt);
                    }
                    break;
            }
            return;
        }

        boolean isOneOff = type.equals("1");
        if (isOneOff) {
            switch (status) {
                case "1":
                    titleNote.setVisibility(View.VISIBLE);
                    if (requestDetailResponse.isMatchRequest()) {
                        drawableReceivingOffer = ContextCompat.getDrawable(getContext(), R.drawable.circle_green);
                        titleNote.setText(getString(R.string.title_node_request_detail_1));
                    } else {
                        drawableReceivingOffer = ContextCompat.getDrawable(getContext(), R.drawable.circle_yellow);
                        titleNote.setText(getString(R.string.title_node_request_detail_2));
                    }
                    break;
                case "6":
                    titleNote.setVisibility(View.VISIBLE);
                    titleNote.setText(getString(R.string.title_node_request_detail_3));
                    break;
                case "3":
                    titleNote.setVisibility(View.VISIBLE);
                    titleNote.setText(getString(R.string.title_node_request_detail_4));
                    break;
                case "2":
                    if (btnAddTime.getVisibility() == View.VISIBLE) {
                        titleNote.setVisibility(View.VISIBLE);
                        titleNote.setText(getString(R.string.title_node_request_detail_7));
                    } else {
                        titleNote.setVisibility(View.GONE);
                    }
                    break;
                case "5":
                    if (scheduleType == 2) {
                        titleNote.setVisibility(View.VISIBLE);
                        titleNote.setText(R.string.shift_detail_canceled_subtitle_txt);
                    } else {
                        if (!TextUtils.isEmpty(requestDetailResponse.getMessageContent())) {
                            titleNote.setVisibility(View.VISIBLE);
                            titleNote.setText(requestDetailResponse.getMessageContent());
                        }
                    }
                    break;
                case "9999":
                    titleNote.setVisibility(View.GONE);
                    break;
                default:
                    titleNote.setVisibility(View.GONE);
                    break;
            }
        } else {
            switch (status) {
                case "1":
                    titleNote.setVisibility(View.VISIBLE);
                    if (requestDetailResponse.isMatchRequest()) {
                        titleNote.setText(getString(R.string.title_node_request_detail_1));
                        drawableReceivingOffer = ContextCompat.getDrawable(getContext(), R.drawable.circle_green);
                    } else {
                        titleNote.setText(getString(R.string.title_node_request_detail_6));
                        drawableReceivingOffer = ContextCompat.getDrawable(getContext(), R.drawable.circle_yellow);
                    }

                    break;
                case "6":
                    titleNote.setVisibility(View.VISIBLE);
                    titleNote.setText(getString(R.string.title_node_request_detail_3));
                    break;
                case "2":
                    titleNote.setVisibility(View.VISIBLE);
                    titleNote.setText(getString(R.string.title_node_request_detail_5));
                    break;

                case "5":
                    if (scheduleType == 2) {
                        titleNote.setVisibility(View.VISIBLE);
                        titleNote.setText(R.string.shift_detail_canceled_subtitle_txt);
                    } else {
                        if (!TextUtils.isEmpty(requestDetailResponse.getMessageContent())) {
                            titleNote.setVisibility(View.VISIBLE);
                            titleNote.setText(requestDetailResponse.getMessageContent());
                        }
                    }
                    break;
                case "9999":
                    if (shiftId != null) {
                        titleNote.setVisibility(View.VISIBLE);
                        titleNote.setText(R.string.request_detail_txt_notify_the_client_of_your_ETA);
                    } else titleNote.setVisibility(View.GONE);
                    break;
                default:
                    titleNote.setVisibility(View.GONE);
                    break;
            }
        }

        if (drawableReceivingOffer != null) {
            titleNote.setCompoundDrawablesWithIntrinsicBounds(drawableReceivingOffer, null, null, null);
        }
    }

    private void fillDataToLayout(final RequestDetailResponse requestDetailResponse) {

        if (requestDetailResponse == null) {
            return;
        }

        this.requestDetailResponse = requestDetailResponse;

        txtTime.setText(String.format("%s (%shr)", requestDetailResponse.getRequestTimeConfirm(), requestDetailResponse.getRequestDuration()));
        txtIntroduce.setText(mData.getClientIntroduce());

        txtAddress.setText(requestDetailResponse.getLocation());

        txtAbout.setText(String.format("About %s", requestDetailResponse.getClientName()));

        UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int width, int height) {
                Utility.downloadImageScaleCenterCrop(requestDetailResponse.getClientAvatar(), ivAvatar, R.drawable.avatar_default_gray, ivAvatar.getWidth(), ivAvatar.getHeight());
            }
        });
        txtCustomer.setText(requestDetailResponse.getClientName());
        txtCategory.setText(requestDetailResponse.getService());
        btnConfirm.setVisibility(View.GONE);

        String type = requestDetailResponse.getRequestType();
        String status = requestDetailResponse.getRequestStatus();

        setUpSubTitle(type, status, shiftType);

        onInitDialogMoreMenu();
    }

    public void showGifHaveTask(boolean hasTask) {
        if (hasTask) {
            Glide.with(getContext())
                    .asGif()
                    .load(R.drawable.note_task)
                    .into(ivVisitDetails);
        } else ivVisitDetails.setImageResource(R.drawable.note_task_static);
    }

    @NonNull
    private SpannableString getStringArrive(String text) {
        SpannableString content = new SpannableString(text);
        content.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), 0);
        return content;
    }

    private void initView() {
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
        betterViewAnimator = findViewById(R.id.betterViewAnimator);
        title = findViewById(R.id.txtTitleActionBar);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        titleNote = findViewById(R.id.txtNoteActionBar);
        ivMoreMenu = findViewById(R.id.ivMoreMenu);
        ivMoreMenu.setOnClickListener(this);

        ivVisitDetails = findViewById(R.id.ivVisitDetails);
        ivVisitDetails.setOnClickListener(getContext());

        txtCategory = findViewById(R.id.txtCategory);
        txtTime = findViewById(R.id.txtTime);
        txtDate = findViewById(R.id.txtDate);
        txtCustomer = findViewById(R.id.txtCustomer);
        ivAvatar = findViewById(R.id.ivAvatar);
        layoutAvatar = findViewById(R.id.layout_avatar);
        txtAbout = findViewById(R.id.txtAbout);
        txtIntroduce = findViewById(R.id.txtIntroduce);
        view3 = findViewById(R.id.view3);
        txtAddress = findViewById(R.id.txtAddress);
        layoutDirection = findViewById(R.id.layoutDirection);
        layoutDirection.setOnClickListener(this);
        btnCall = findViewById(R.id.btnCall);
        btnComplete = findViewById(R.id.btnComplete);
        btnInform = findViewById(R.id.btnInform);
        btnCall.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        txtArrive = findViewById(R.id.txtArrive);
        btnInterested = findViewById(R.id.btnInterested);
        btnInterested.setOnClickListener(this);
        btnAddTime = findViewById(R.id.btnAddTime);
        btnAddTime.setOnClickListener(this);

        btnEditTimesExpenses = findViewById(R.id.btnEditTimesExpenses);
        btnEditTimesExpenses.setOnClickListener(this);
        btnReviewConflict = findViewById(R.id.btnReviewConflict);
        btnReviewConflict.setOnClickListener(this);
        btnOnTheWay = findViewById(R.id.btnOnTheWay);
        btnOnTheWay.setOnClickListener(this);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        layoutAvatar.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shiftType == 1)
            FenlanoApplication.getsInstance().getMixpanel().mixPanelTrackResume("Shift Detail");
    }

    @Override
    public void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL) return;
        switch (v.getId()) {
            case R.id.btnAddTime:
                if (requestDetailResponse.getRequestType().equals("1")) {
                    Navigator.openAddEditTimeWorker(getContext(), requestDetailResponse.getRequestStartDate(), "key_add_time",
                            requestDetailResponse.getService(), requestDetailResponse.getClientName(), requestID,
                            String.valueOf(requestDetailResponse.getRequestDuration()), Float.parseFloat(requestDetailResponse.getRequestTravel()),
                            Float.parseFloat(requestDetailResponse.getClientTravel()), requestDetailResponse.getShiftID());
                } else {
                    Navigator.openManageShift(getContext(), requestID, requestDetailResponse.getClientName(), requestDetailResponse.getService());
                }
                break;
            case R.id.layoutDirection:
                try {
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(mData.getClientAddress(), " ,"));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);

                } catch (Exception e) {
                    e.toString();
                }
                break;
            case R.id.btnCall:
                FenlanoApplication.getsInstance().getMixpanel().trackMixpanel("Contact Shift");
                DexterPermission.withListPermission((ViewGroup) findViewById(android.R.id.content), new DexterPermissionInstance.PermissionListListenerInstance() {
                    @Override
                    public void onPermissionGranted() {
                        Navigator.openPhoneTel(getContext(), LoginHelper.conpanyPhone());
                    }
                }, Manifest.permission.CALL_PHONE);
                break;

            case R.id.btnComplete:
                if (mScheduleTimeBeforeCurrent) {
                    Navigator.openAddEditTime2Worker(getContext(), shiftId, requestID, mData.getServiceName(), txtTime.getText().toString(), mData.getClientName(),
                            mData.getClientAvatar(), String.valueOf(mData.getShiftDuration()), mData.getTravelDistance());
                } else {
                    final ConfirmLocationDialog dialog = ConfirmLocationDialog.newInstance(mData);
                    dialog.setCallBack(new ConfirmLocationDialog.CallBack() {
                        @Override
                        public void onClickDone(int i) {
                            dialog.dismiss();
                            btnComplete.setVisibility(View.GONE);
                            btnInform.setText(getString(R.string.btn_infirm_time));
                            btnInform.setVisibility(View.VISIBLE);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "send_location");
                }
                break;

            case R.id.btnInterested:

                requestDetailFreeDialog = RequestDetailFreeDialog.newInstance(TextUtils.isEmpty(shiftId) ?
                        getString(R.string.request_detail_free_dialog_content) : getString(R.string.shift_detail_free_dialog_content));
                requestDetailFreeDialog.show(getFragmentManager(), "Time");
                requestDetailFreeDialog.setListener(new RequestDetailFreeDialog.Listener() {
                    @Override
                    public void onClickConfirm() {
                            getAPI(requestDetailResponse.getRequestID(),
                                    requestDetailResponse.getWorkerSuggestStartTime(),
                                    requestDetailResponse.getWorkerSuggestEndTime(), false);
                    }
                });
                break;

            case R.id.btnOnTheWay:

                String clientName = requestDetailResponse.getClientName();
                try {
                    String[] split = clientName.split(" ");
                    clientName = split[0];
                } catch (Exception ignored) {
                }

                final NavigationDialog dialog = NavigationDialog.newInstance(textDuration, clientName);
                dialog.show(getFragmentManager(), "dialogFragment");
                dialog.setListener(new NavigationDialog.Listener() {
                    @Override
                    public void onClickConfirm() {
                        try {
                            // Create a Uri from an intent string. Use the result to create an Intent.
                            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(requestDetailResponse.getLocation(), " ,"));

                            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            // Make the Intent explicit by setting the Google Maps package
                            mapIntent.setPackage("com.google.android.apps.maps");

                            // Attempt to start an activity that can handle the Intent
                            startActivity(mapIntent);

                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                });
                break;

            case R.id.btnEditTimesExpenses:
                Navigator.openAddEditTimeWorker(getContext(), requestDetailResponse.getRequestStartDate(), "key_add_time",
                        requestDetailResponse.getService(), requestDetailResponse.getClientName(), requestID,
                        String.valueOf(requestDetailResponse.getRequestDuration()), Float.parseFloat(requestDetailResponse.getRequestTravel()), Float.parseFloat(requestDetailResponse.getClientTravel()),
                        requestDetailResponse.getExpensesDescription(), requestDetailResponse.getWorkerNotes(),
                        String.valueOf(requestDetailResponse.getExpensesCost()), requestDetailResponse.getShiftID());
                break;

            case R.id.btnConfirm:
                callApiAccept(requestDetailResponse.getRequestID(), requestDetailResponse.getShiftID());
                break;

            case R.id.btnReviewConflict:

                if (!requestDetailResponse.getRequestType().equals("2")) {

                    requestDetailBusyDialog =
                            RequestDetailBusyDialog.newInstance(requestDetailResponse.getRequestTitleConflict(),
                                    requestDetailResponse.getRequestTimeConfirm(),
                                    requestDetailResponse.getWorkerSuggestStartTime(),
                                    requestDetailResponse.getWorkerSuggestEndTime(), requestDetailResponse.getRequestID(), requestDetailResponse.getRequestDuration());

                    requestDetailBusyDialog.show(getSupportFragmentManager(), "Time");
                    requestDetailBusyDialog.setListener(new RequestDetailBusyDialog.Listener() {
                        @Override
                        public void onTimeSet(String startTime, String endTime) {
                            getAPI(requestDetailResponse.getRequestID(), startTime, endTime, true);
                        }
                    });
                } else {
                    RequestDetailConfirmDialog dialog1 = RequestDetailConfirmDialog.newInstance(requestDetailResponse.getConflictList(), requestDetailResponse.getWorkerSuggestStartTime(), requestDetailResponse.getWorkerSuggestEndTime(), requestID, shiftId);
                    dialog1.show(getSupportFragmentManager(), "requestDetailConfirmDialog");

                    dialog1.setListener(new RequestDetailConfirmDialog.Listener() {
                        @Override
                        public void onClickRefresh() {
                            ivMoreMenu.setVisibility(View.INVISIBLE);
                            runAPI();
                        }
                    });
                }
                break;

            case R.id.ivBack:
                super.onBackPressed();
                break;

            case R.id.ivVisitDetails:
                Navigator.openShiftTask(getContext(), shiftId);
                break;

            case R.id.ivMoreMenu:
                mBottomSheetDialog.show();
                break;

            case R.id.layout_avatar:
                ProfileClient profileClient = new ProfileClient();
                profileClient.setClientID(mData.getClientUserID());
                profileClient.setLocation(mData.getClientAddress());
                profileClient.setClientAvatar(mData.getClientAvatar());
                profileClient.setClientName(mData.getClientName());
                profileClient.setClientAge(String.valueOf(mData.getClientAge()));
                profileClient.setClientContactNumber(mData.getClientHomePhone());
                profileClient.setPrimaryContactName(mData.getClientName());
                profileClient.setPrimaryContactNumber(mData.getClientMobilePhone());
                profileClient.setClientIntroduce(mData.getClientIntroduce());
                Navigator.openProfileClient(getContext(), profileClient);
                break;
        }
    }

    private void getAPI(String requestId, final String suggestStart, final String suggestEnd, final boolean isDialogBusyCallAPI) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.APPLY_REQUEST),
                ResponseContainer.class,
                null,
                prepareApplyRequest(requestId, suggestStart, suggestEnd),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            loadingDialog.dismiss();
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getContext(), response);
                            } else {
                                if (isDialogBusyCallAPI) {
                                    if (requestDetailBusyDialog != null) {
                                        requestDetailBusyDialog.dismiss();
                                    }

                                    String dialogDesc = TextUtils.isEmpty(shiftId) ? getString(R.string.request_detail_free_dialog_content)
                                            : getString(R.string.shift_detail_free_dialog_content);
                                    requestDetailFreeDialog = RequestDetailFreeDialog.newInstance(dialogDesc);
                                    requestDetailFreeDialog.show(getFragmentManager(), "Time");

                                    requestDetailFreeDialog.setListener(new RequestDetailFreeDialog.Listener() {
                                        @Override
                                        public void onClickConfirm() {
                                            requestDetailFreeDialog.dismiss();
                                            backView();
                                        }
                                    });
                                } else {
                                    if (requestDetailFreeDialog != null) {
                                        requestDetailFreeDialog.dismiss();
                                    }
                                    backView();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }
        });

        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    private void backView() {
        if (dataForm.containsKey("key_view_id")) {
            Navigator.openRequestDetailWorkerResult(getContext());
        } else {
            super.onBackPressed();
        }
    }

    private ApplyRequest prepareApplyRequest(String requestId, String suggestStart, String suggestEnd) {
        ApplyRequest applyRequest = new ApplyRequest();
        applyRequest.setRequestID(requestId + "");
        applyRequest.setUserID(LoginHelper.getInstance().userId() + "");
        applyRequest.setShiftID(shiftId);
        applyRequest.setSuggestStartTime(suggestStart);
        applyRequest.setSuggestEndTime(suggestEnd);
        return applyRequest;
    }

    public void onInitDialogMoreMenu() {

        final View contentView = getLayoutInflater().inflate(R.layout.more_menu_requests_detail, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout layoutInterested = contentView.findViewById(R.id.more_menu_request_detail_layout);
        LinearLayout moreMenuRequestMessages = contentView.findViewById(R.id.more_menu_request_messages);
        LinearLayout moreMenuRequestCancel = contentView.findViewById(R.id.more_menu_request_cancel);
        TextView txtCancelShift = contentView.findViewById(R.id.txtCancelShift);
        LinearLayout moreMenuRequestDecline = contentView.findViewById(R.id.moreMenuRequestDecline);
        LinearLayout layoutClose = contentView.findViewById(R.id.bottomsheet_close);

        TextView txtCloseMenu = contentView.findViewById(R.id.txtCloseMenu);
        txtCloseMenu.setText(R.string.manage_shift_txt_close_menu);

        ruleMoreMenu(moreMenuRequestMessages, moreMenuRequestCancel, txtCancelShift, moreMenuRequestDecline);

        mBottomSheetDialog = new Dialog(getContext(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(contentView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

        layoutInterested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        moreMenuRequestMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                Navigator.openMessageWorkerActivity(getContext(), requestDetailResponse.getService(), requestDetailResponse.getClientName(), requestID);
            }
        });

        moreMenuRequestCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBottomSheetDialog.dismiss();

                requestDetailFreeDialog = RequestDetailFreeDialog.newInstance(getString(R.string.request_detail_worker_dialog_message));
                requestDetailFreeDialog.setCancelable(true);
                requestDetailFreeDialog.show(getFragmentManager(), "Time");
                requestDetailFreeDialog.setListener(new RequestDetailFreeDialog.Listener() {
                    @Override
                    public void onClickConfirm() {
                        requestDetailFreeDialog.dismiss();
                        callApiCancelShift(requestID, requestDetailResponse.getShiftID());
                    }
                });
            }
        });

        moreMenuRequestDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DeclineDialog dialog = new DeclineDialog();
                dialog.show(getFragmentManager(), "DeclineDialog");

                dialog.setListener(new DeclineDialog.Listener() {
                    @Override
                    public void onClickConfirm() {
                        mBottomSheetDialog.dismiss();
                        callApiDecline(requestID);
                    }
                });
            }
        });

        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
    }

    public void callApiDecline(final String requestId) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.DECLINE),
                ResponseContainer.class,
                null,
                prepareDeclineRequest(requestId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            loadingDialog.dismiss();
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getContext(), response);
                            } else {
                                ivMoreMenu.setVisibility(View.INVISIBLE);
                                runAPI();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }
        });

        VolleyHelper.getInstance(this).addToRequestQueue(request, "TAG_NAME_CALL_API_DECLINE");
    }

    private DeclineRequest prepareDeclineRequest(String requestId) {
        DeclineRequest declineRequest = new DeclineRequest();
        declineRequest.setUserID(LoginHelper.getInstance().userId() + "");
        declineRequest.setRequestID(requestId);
        return declineRequest;
    }


    public void callApiCancelShift(final String requestID, final String shiftID) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.CANCEL_REQUEST),
                ResponseContainer.class,
                null,
                prepareCancelShiftRequest(requestID, shiftID),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        dismissLoadingDialog();
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getContext(), response);
                            } else {
                                runAPI();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }
        });

        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_LIST_REQUESTS");
    }

    private CancelShiftRequest prepareCancelShiftRequest(String requestID, String shiftID) {
        CancelShiftRequest cancelShiftRequest = new CancelShiftRequest();
        cancelShiftRequest.setUserID(LoginHelper.getInstance().userId() + "");
        cancelShiftRequest.setRequestID(requestID + "");
        cancelShiftRequest.setShiftID(shiftID);
        return cancelShiftRequest;
    }

    public void callApiAccept(final String requestID, String shiftId) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.ACCEPT),
                ResponseContainer.class,
                null,
                prepareAcceptRequest(requestID, shiftId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        dismissLoadingDialog();
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getContext(), response);
                            } else {

                                doneDialogFragment = DoneDialogFragment.newInstance();
                                doneDialogFragment.setDrawableDone(getContext(), R.drawable.check_red_selected);
                                doneDialogFragment.setTextDone(getString(R.string.request_detail_worker_txt_done));
                                doneDialogFragment.setTextMarginTop(getResources().getDimensionPixelSize(R.dimen.add_edit_time_dialog_margin_top));
                                doneDialogFragment.setHasFullScreen(false);
                                doneDialogFragment.setColorMessage(R.color.font_color_dark_gray);
                                doneDialogFragment.show(getFragmentManager(), "doneDialogFragment");

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (doneDialogFragment != null) {
                                            doneDialogFragment.dismiss();
                                        }
                                        Navigator.openMainActivityAgain(getContext(), "menu_schedule");
                                        finish();
                                    }
                                }, 3000);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }
        });

        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_LIST_REQUESTS");
    }

    private AcceptRequest prepareAcceptRequest(String requestId, String shiftId) {
        AcceptRequest acceptRequest = new AcceptRequest();
        acceptRequest.setUserID(LoginHelper.getInstance().userId() + "");
        acceptRequest.setRequestID(requestId + "");
        acceptRequest.setShiftID(shiftId);
        return acceptRequest;
    }

    private void ruleMoreMenu(LinearLayout moreMenuRequestMessages,
                              LinearLayout moreMenuRequestCancel,
                              TextView txtCancelShift,
                              LinearLayout moreMenuRequestDecline) {

        int userType = LoginHelper.getInstance().userType();
        String requestStatus = requestDetailResponse.getRequestStatus();
        String requestType = requestDetailResponse.getRequestType();
        if (shiftType == 2) {
            ivMoreMenu.setVisibility(View.INVISIBLE);
            return;
        }
        // Decline
        moreMenuRequestDecline.setVisibility(View.GONE);
        switch (userType) {

            case 4:
                switch (requestStatus) {
                    case "1":
                    case "7":
                    case "6":
                        ivMoreMenu.setVisibility(View.VISIBLE);
                        moreMenuRequestMessages.setVisibility(View.VISIBLE);
                        moreMenuRequestCancel.setVisibility(View.GONE);
                        break;

                    case "2":
                        ivMoreMenu.setVisibility(View.VISIBLE);
                        moreMenuRequestMessages.setVisibility(View.VISIBLE);
                        if (requestType.equals("1")) {
                            moreMenuRequestCancel.setVisibility(View.VISIBLE);
                            txtCancelShift.setText("Can't Work");

                        } else {
                            moreMenuRequestCancel.setVisibility(View.GONE);
                        }
                        break;
                    case "8888":
                        if (shiftId == null) {
                            ivMoreMenu.setVisibility(View.VISIBLE);
                            moreMenuRequestDecline.setVisibility(View.VISIBLE);
                            moreMenuRequestMessages.setVisibility(View.GONE);
                            moreMenuRequestCancel.setVisibility(View.GONE);
                            break;
                        }
                    case "8":
                        if (shiftId == null) {
                            ivMoreMenu.setVisibility(View.VISIBLE);
                            moreMenuRequestDecline.setVisibility(View.VISIBLE);
                            moreMenuRequestMessages.setVisibility(View.VISIBLE);
                            moreMenuRequestCancel.setVisibility(View.GONE);
                            break;
                        }
                    default:
                        ivMoreMenu.setVisibility(View.INVISIBLE);
                        break;
                }

                break;
            case 5:
                switch (requestStatus) {
                    case "1":
                        ivMoreMenu.setVisibility(View.VISIBLE);
                        moreMenuRequestMessages.setVisibility(View.GONE);
                        moreMenuRequestCancel.setVisibility(View.VISIBLE);
                        txtCancelShift.setText("Cancel the shift");
                        break;
                    case "2":
                        ivMoreMenu.setVisibility(View.VISIBLE);
                        moreMenuRequestMessages.setVisibility(View.GONE);
                        moreMenuRequestCancel.setVisibility(View.VISIBLE);
                        if (requestType.equals("1")) {
                            txtCancelShift.setText("Cancel the shift");
                        } else {
                            txtCancelShift.setText("Cancel all future shifts");
                        }
                        break;
                    case "7":
                        ivMoreMenu.setVisibility(View.VISIBLE);
                        moreMenuRequestMessages.setVisibility(View.VISIBLE);
                        moreMenuRequestCancel.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    private CharSequence getArrive(String arrive, String timeLeft) {
        SpannableString content = new SpannableString(arrive + " " + timeLeft);
        int colorHint = ContextCompat.getColor(getContext(), R.color.font_color_dark_50);

        content.setSpan(new ForegroundColorSpan(colorHint), 0, arrive.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new StyleSpan(Typeface.ITALIC), 0, arrive.length(), 0);

        int color = ContextCompat.getColor(getContext(), R.color.green);
        content.setSpan(new ForegroundColorSpan(color), arrive.length(), arrive.length() + timeLeft.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new StyleSpan(Typeface.NORMAL), arrive.length(), arrive.length() + timeLeft.length() + 1, 0);
        content.setSpan(new RelativeSizeSpan(1.2f), arrive.length(), arrive.length() + timeLeft.length() + 1, 0);
        return content;
    }

    @Override
    public void onCommonDialogClick(String msg, String action) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.KEY_REQUEST_CODE_COMPLETE_SHIFT && resultCode == RESULT_OK) {
            Navigator.openMainActivityAgain(getContext(), "menu_schedule", mData.getShiftID());
            finish();
        }

        if (locationHelper != null) {
            locationHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @NonNull
    private RequestDetailActivityWorkerNewFlow getContext(){
        return this;
    }
}
