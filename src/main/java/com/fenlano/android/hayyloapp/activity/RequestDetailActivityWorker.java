package com.fenlano.android.hayyloapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextViewDrawable;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

public class RequestDetailActivityWorker extends BaseActivity implements View.OnClickListener {

    private RequestDetailResponse requestDetailResponse;
    private ImageView ivBack, ivLocation, ivMoreMenu;
    private ArimoRegularTextView txtClientName, txtService, txtWhen, txtRequestDescription, txtLocation, txtContact, txtFrequency, txtWeekTime, requestPostedBy, txtArrive;
    private ArimoRegularButton btnConfirm, btnOnTheWay, btnReviewConflict;
    private LinearLayout layoutOnGoing;
    private RelativeLayout layoutOnOff;
    private CircularNetworkImageView ivClientAvatar, ivPostByAvatar;
    private Button btnInterested, btnAddTime, btnEditTimesExpenses;
    private DataForm dataForm;
    private LoadingDialog loadingDialog;
    private String requestID, shiftId;
    private DoneDialogFragment doneDialogFragment;
    private RequestDetailFreeDialog requestDetailFreeDialog;
    private RequestDetailBusyDialog requestDetailBusyDialog;
    private Dialog mBottomSheetDialog;
    private View linearLayoutClientDetailInfo;
    private String textDuration;
    private BetterViewAnimator betterViewAnimator;
    private int shiftType;
    private ArimoRegularTextViewDrawable titleNote;
    private TextView title;
    LocationHelper locationHelper;


    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        initView();
        runAPI();
        if(shiftId != null){
            locationHelper = new LocationHelper(LocationHelper.singleRequestLocation(), this);
        }
    }

    private void runAPI() {
        if (Utility.isNetworkConnected()) {
            getAPI(requestID,shiftId);
        } else {
            HandleErrorResponseHelper.getInstance().showDialogWithMessage(getContext(), getString(R.string.dialog_txt_not_connected));
        }
    }

    //call API
    private void getAPI(String requestId, String shiftId) {
        betterViewAnimator.setDisplayedChildId(R.id.progressBar);
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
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
                                ivClientAvatar.setClickable(false);
                                linearLayoutClientDetailInfo.setClickable(false);
                            } else {
                                ivClientAvatar.setClickable(true);
                                linearLayoutClientDetailInfo.setClickable(true);
                                RequestDetailResponse requestDetailResponse = response.getResponse(RequestDetailResponse.class);
                                fillDataToLayout(requestDetailResponse);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            HandleErrorResponseHelper.getInstance().showDialogWithMessage(getContext(), getString(R.string.service_request_txt_error));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ivClientAvatar.setClickable(false);
                linearLayoutClientDetailInfo.setClickable(false);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }


        });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(gsonRequest, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    private RequestsDetailRequest prepareRequestsDetailRequest(String requestId, String shiftId) {
        RequestsDetailRequest requestsDetailRequest = new RequestsDetailRequest();
        requestsDetailRequest.setRequestID(requestId);
        requestsDetailRequest.setShiftID(shiftId);
        requestsDetailRequest.setUserID(LoginHelper.getInstance().userId() + "");
        return requestsDetailRequest;
    }

    final void callApiDistance(final Location mCurrentLocation) {
        try {
            String requestLocation = URLEncoder.encode(requestDetailResponse.getLocation(), "utf-8");
            String url = getString(R.string.google_distace_api,
                    mCurrentLocation.getLatitude(),
                    mCurrentLocation.getLongitude(),
                    requestLocation,
                    getString(R.string.distance_api));
            GsonRequest<DistanceResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                    url,
                    DistanceResponse.class,
                    null,
                    null,
                    new Response.Listener<DistanceResponse>() {
                        @Override
                        public void onResponse(DistanceResponse response) {
                            try {
                                if (response.getStatus().equals("OK")) {
                                    int timeUser = response.getRows().get(0).getElements().get(0).getDuration().getValue();
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.add(Calendar.SECOND, timeUser);
                                    textDuration = DateUtils.dateToString(calendar.getTime(), "HH:mm");
                                    txtArrive.setText(getArrive("you can arrive at", textDuration));
                                    btnOnTheWay.setVisibility(View.VISIBLE);
                                } else {
                                    notArriveTime();
                                }
                            } catch (Exception e) {
                                notArriveTime();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            notArriveTime();
                        }
                    }
            );
            VolleyHelper.getInstance(getContext()).addToRequestQueue(gsonRequest, "TAG_NAME_GET_REQUESTS_DETAIL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notArriveTime() {
        txtArrive.setText(getStringArrive(getString(R.string.request_detail_txt_not_calculating_arrival_time)));
    }

    private void setUpSubTitle(String type, String requestStatus, int shiftType) {
        Drawable drawableTwo = null;
        if (shiftType == 2) {
            switch (requestStatus) {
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
                default:
                    break;
            }
        } else if (type.equals("1")) {

            switch (requestStatus) {
                case "1":
                    titleNote.setVisibility(View.VISIBLE);
                    if (requestDetailResponse.isMatchRequest()) {
                        drawableTwo = ContextCompat.getDrawable(getContext(), R.drawable.circle_green);
                        txtContact.setText("Primary Contact");
                        titleNote.setText(getString(R.string.title_node_request_detail_1));
                    } else {
                        drawableTwo = ContextCompat.getDrawable(getContext(), R.drawable.circle_yellow);
                        txtContact.setText("Post By");
                        titleNote.setText(getString(R.string.title_node_request_detail_2));
                    }
                    break;
                case "3":
                    titleNote.setVisibility(View.VISIBLE);
                    titleNote.setText(getString(R.string.title_node_request_detail_4));
                    drawableTwo = null;
                    break;
                case "2":
                    drawableTwo = null;
                    if (btnAddTime.getVisibility() == View.VISIBLE) {
                        titleNote.setVisibility(View.VISIBLE);
                        titleNote.setText(getString(R.string.title_node_request_detail_7));
                    } else {
                        titleNote.setVisibility(View.GONE);
                    }
                    break;
                case "6":
                    drawableTwo = null;
                    titleNote.setVisibility(View.VISIBLE);
                    titleNote.setText(getString(R.string.title_node_request_detail_3));
                    break;
                case "5":
                    if(shiftType == 2){
                        drawableTwo = null;
                        titleNote.setVisibility(View.VISIBLE);
                        titleNote.setText(R.string.shift_detail_canceled_subtitle_txt);
                    }else {
                        drawableTwo = null;
                        if (!TextUtils.isEmpty(requestDetailResponse.getMessageContent())) {
                            titleNote.setVisibility(View.VISIBLE);
                            titleNote.setText(requestDetailResponse.getMessageContent());
                        }
                    }
                    break;
                case "9999":
                    drawableTwo = null;
                    if (shiftId == null) {
                        titleNote.setVisibility(View.GONE);
                    } else {
                        titleNote.setVisibility(View.GONE);
                    }
                    break;
                default:
                    titleNote.setVisibility(View.GONE);
                    drawableTwo = null;
                    break;
            }
        } else {
            switch (requestStatus) {
                case "1":
                    titleNote.setVisibility(View.VISIBLE);
                    if (requestDetailResponse.isMatchRequest()) {
                        titleNote.setText(getString(R.string.title_node_request_detail_1));
                        drawableTwo = ContextCompat.getDrawable(getContext(), R.drawable.circle_green);
                    } else {
                        titleNote.setText(getString(R.string.title_node_request_detail_6));
                        drawableTwo = ContextCompat.getDrawable(getContext(), R.drawable.circle_yellow);
                    }
                    break;
                case "2":
                    titleNote.setVisibility(View.VISIBLE);
                    titleNote.setText(getString(R.string.title_node_request_detail_5));
                    drawableTwo = null;
                    break;
                case "9999":
                    drawableTwo = null;
                    if (shiftId != null) {
                        titleNote.setVisibility(View.VISIBLE);
                        titleNote.setText(R.string.request_detail_txt_notify_the_client_of_your_ETA);
                    } else {
                        titleNote.setVisibility(View.GONE);
                    }
                    break;
                case "6":
                    drawableTwo = null;
                    titleNote.setVisibility(View.VISIBLE);
                    titleNote.setText(getString(R.string.title_node_request_detail_3));
                    break;
                case "5":
                    if(shiftType == 2){
                        drawableTwo = null;
                        titleNote.setVisibility(View.VISIBLE);
                        titleNote.setText(R.string.shift_detail_canceled_subtitle_txt);
                    }else {
                        drawableTwo = null;
                        if (!TextUtils.isEmpty(requestDetailResponse.getMessageContent())) {
                            titleNote.setVisibility(View.VISIBLE);
                            titleNote.setText(requestDetailResponse.getMessageContent());
                        }
                    }
                    break;
                default:
                    titleNote.setVisibility(View.GONE);
                    drawableTwo = null;
                    break;
            }
        }

        //set drawable
        if (drawableTwo != null) {
            titleNote.setCompoundDrawablesWithIntrinsicBounds(drawableTwo, null, null, null);
        }
    }

    private void fillDataToLayout(final RequestDetailResponse requestDetailResponse) {
        if(requestDetailResponse == null) {
            return;
        }
        this.requestDetailResponse = requestDetailResponse;
        txtRequestDescription.setText(requestDetailResponse.getRequestDescription());
        UiUtils.getSizeView(ivClientAvatar, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int w, int h) {
                Utility.downloadImageScaleCenterCrop(
                        requestDetailResponse.getClientAvatar(),
                        ivClientAvatar, R.drawable.avatar_default_gray,
                        ivClientAvatar.getWidth(),
                        ivClientAvatar.getHeight());
            }
        });
        txtClientName.setText(requestDetailResponse.getClientName());
        txtLocation.setText(requestDetailResponse.getLocation());
        requestPostedBy.setText(requestDetailResponse.getPostedName());

        txtService.setText(requestDetailResponse.getService());

        btnConfirm.setVisibility(View.GONE);//no show

        String type = requestDetailResponse.getRequestType();
        String requestStatus = requestDetailResponse.getRequestStatus();

        switch (requestStatus) {
            case "1":
                if (!requestDetailResponse.isMatchRequest()) {
                    btnInterested.setVisibility(View.GONE);
                    btnAddTime.setVisibility(View.GONE);
                    btnReviewConflict.setVisibility(View.VISIBLE);
                    if (type.equals("2")) {
                        btnReviewConflict.setText(R.string.request_detail_worker_txt_review_conflicts);
                    } else {
                        btnReviewConflict.setText(R.string.request_detail_worker_txt_review_conflict);
                    }
                } else {
                    btnInterested.setVisibility(View.VISIBLE);
                    btnAddTime.setVisibility(View.GONE);
                    btnReviewConflict.setVisibility(View.GONE);
                }
                btnEditTimesExpenses.setVisibility(View.GONE);
                break;
            case "2":
                btnInterested.setVisibility(View.GONE);
                if (!type.equals("1") && TextUtils.isEmpty(shiftId)) {
                    btnAddTime.setVisibility(View.VISIBLE);
                } else {
                    btnAddTime.setVisibility(requestDetailResponse.isShowAddTime() ? View.VISIBLE : View.GONE);
                }

                btnReviewConflict.setVisibility(View.GONE);
                btnEditTimesExpenses.setVisibility(View.GONE);
                if (type.equals("1")) {
                    btnAddTime.setText(R.string.request_detail_worker_txt_add_time);
                } else {
                    btnAddTime.setText(R.string.request_detail_worker_txt_add_time_and_manage_shifts);
                }
                break;
            case "8":
            case "8888":
                btnConfirm.setVisibility(View.VISIBLE);
                btnOnTheWay.setVisibility(View.GONE);
                btnInterested.setVisibility(View.GONE);
                btnAddTime.setVisibility(View.GONE);
                btnReviewConflict.setVisibility(View.GONE);
                btnEditTimesExpenses.setVisibility(View.GONE);
                break;
            case "7":
                if (type.equals("2")) {
                    btnInterested.setVisibility(View.GONE);
                    btnAddTime.setVisibility(View.VISIBLE);
                    btnAddTime.setText(R.string.request_detail_worker_txt_add_time_and_manage_shifts);
                } else {
                    btnInterested.setVisibility(View.GONE);
                    btnAddTime.setVisibility(View.GONE);
                    btnReviewConflict.setVisibility(View.GONE);
                    btnEditTimesExpenses.setVisibility(View.VISIBLE);
                }
                break;
            case "9999":
            case "6":
            case "3":
            case "5":
            case "9":
            case "10":
                btnOnTheWay.setVisibility(View.GONE);
                btnInterested.setVisibility(View.GONE);
                btnAddTime.setVisibility(View.GONE);
                btnReviewConflict.setVisibility(View.GONE);
                btnEditTimesExpenses.setVisibility(View.GONE);
                break;
        }
        String shiftId = this.shiftId;
        setUpSubTitle(type, requestStatus, shiftType);

        UiUtils.getSizeView(ivLocation, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int w, int h) {
                Utility.downloadImageScaleCenterCrop(
                        requestDetailResponse.getImageLocation(),
                        ivLocation, android.R.color.white, w, h);
            }
        });
        UiUtils.getSizeView(ivPostByAvatar, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int w, int h) {
                Utility.downloadImageScaleCenterCrop(
                        requestDetailResponse.getPostedAvatar(),
                        ivPostByAvatar, R.drawable.avatar_default_gray,
                        ivPostByAvatar.getWidth(),
                        ivPostByAvatar.getHeight());
            }
        });
        if (type.equals("1")) {
            layoutOnOff.setVisibility(View.VISIBLE);
            layoutOnGoing.setVisibility(View.GONE);
            txtWhen.setText(requestDetailResponse.getRequestTimeOnceOff());
        } else {
            layoutOnOff.setVisibility(View.GONE);
            layoutOnGoing.setVisibility(View.VISIBLE);
            RequestDetailResponse.RequestTimeOngoing time = requestDetailResponse.getRequestTimeOngoing();
            if (time != null) {
                txtFrequency.setText(time.getFrequency());
                StringBuilder text = new StringBuilder();
                List<List<String>> lsParent = time.getWeekTime();
                for (int i = 0; i < lsParent.size(); i++) {
                    List<String> lsChild = lsParent.get(i);
                    for (int j = 0; j < lsChild.size(); j++) {
                        if (lsChild.get(j).length() > 0) {
                            text.append(lsChild.get(j));
                            if (j + 1 < lsChild.size()) {
                                text.append(System.getProperty("line.separator"));
                            }
                        }
                    }
                    if (i + 1 < lsParent.size()) {
                        text.append(System.getProperty("line.separator"));
                        text.append(System.getProperty("line.separator"));
                    }
                }
                txtWeekTime.setText(text.toString());
            }
        }
        //init dialog more menu
        onInitDialogMoreMenu();
    }

    @NonNull
    private SpannableString getStringArrive(String duration) {
        SpannableString spannableString1 = new SpannableString(duration);
        spannableString1.setSpan(new StyleSpan(Typeface.ITALIC), 0, duration.length(), 0);
        return spannableString1;
    }

    private void initView() {
        dataForm = new DataForm(getIntent());
        requestID = dataForm.getString("key_request_id");
        betterViewAnimator = (BetterViewAnimator) findViewById(R.id.betterViewAnimator);
        title = (TextView) findViewById(R.id.txtTitleActionBar);
        titleNote = (ArimoRegularTextViewDrawable) findViewById(R.id.txtNoteActionBar);
        ivMoreMenu = (ImageView) findViewById(R.id.ivMoreMenu);
        ivMoreMenu.setOnClickListener(getContext());
        btnInterested = (Button) findViewById(R.id.btnInterested);
        btnInterested.setOnClickListener(getContext());
        btnAddTime = (Button) findViewById(R.id.btnAddTime);
        btnAddTime.setOnClickListener(getContext());
        btnEditTimesExpenses = (Button) findViewById(R.id.btnEditTimesExpenses);
        btnEditTimesExpenses.setOnClickListener(getContext());
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(getContext());
        txtRequestDescription = (ArimoRegularTextView) findViewById(R.id.txtRequestDescription);
        ivClientAvatar = (CircularNetworkImageView) findViewById(R.id.ivClientAvatar);
        ivClientAvatar.setOnClickListener(getContext());
        txtLocation = (ArimoRegularTextView) findViewById(R.id.txtLocation);
        ivPostByAvatar = (CircularNetworkImageView) findViewById(R.id.ivPostByAvatar);
        ivLocation = (ImageView) findViewById(R.id.ivLocation);
        ivLocation.setOnClickListener(getContext());
        txtClientName = (ArimoRegularTextView) findViewById(R.id.txtClientName);
        txtWhen = (ArimoRegularTextView) findViewById(R.id.txtWhen);
        txtService = (ArimoRegularTextView) findViewById(R.id.txtService);
        txtContact = (ArimoRegularTextView) findViewById(R.id.txtContact);
        layoutOnGoing = (LinearLayout) findViewById(R.id.layoutOnGoing);
        layoutOnOff = (RelativeLayout) findViewById(R.id.layoutOnOff);
        txtFrequency = (ArimoRegularTextView) findViewById(R.id.txtFrequency);
        txtWeekTime = (ArimoRegularTextView) findViewById(R.id.txtWeekTime);
        requestPostedBy = (ArimoRegularTextView) findViewById(R.id.request_posted_by);

        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));

        btnReviewConflict = (ArimoRegularButton) findViewById(R.id.btnReviewConflict);
        btnReviewConflict.setOnClickListener(this);

        linearLayoutClientDetailInfo = findViewById(R.id.linearlayout_client_detail_info);
        linearLayoutClientDetailInfo.setOnClickListener(this);

        if (dataForm.containsKey("key_shift_id")) {
            shiftId = dataForm.getString("key_shift_id");
            if (dataForm.containsKey("key_shift_type")) {
                shiftType = dataForm.getInt("key_shift_type");
            }
            if (shiftType == 2) {
                title.setText(R.string.title_service_details);
            } else {
                title.setText(R.string.title_shift_detail);
            }
        }

        btnOnTheWay = (ArimoRegularButton) findViewById(R.id.btnOnTheWay);
        btnOnTheWay.setOnClickListener(this);
        btnConfirm = (ArimoRegularButton) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        txtArrive = (ArimoRegularTextView) findViewById(R.id.txtArrive);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shiftType == 1) {
            FenlanoApplication.getsInstance().getMixpanel().mixPanelTrackResume("Shift Detail");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMoreMenu:
                mBottomSheetDialog.show();
                break;
            case R.id.ivBack:
                super.onBackPressed();
                break;
            case R.id.ivClientAvatar:
            case R.id.linearlayout_client_detail_info: {
                ProfileClient profileClient = new ProfileClient();
                profileClient.setLocation(requestDetailResponse.getLocation());
                profileClient.setClientAvatar(requestDetailResponse.getClientAvatar());
                profileClient.setClientName(requestDetailResponse.getClientName());
                profileClient.setClientAge(requestDetailResponse.getClientAge());
                profileClient.setClientContactNumber(requestDetailResponse.getClientContactNumber());
                profileClient.setPrimaryContactName(requestDetailResponse.getPrimaryContactName());
                profileClient.setPrimaryContactNumber(requestDetailResponse.getPrimaryContactNumber());
                profileClient.setClientIntroduce(requestDetailResponse.getClientIntroduce());
                Navigator.openProfileClient(getContext(), profileClient);
                break;
            }
            case R.id.btnInterested:
                requestDetailFreeDialog = RequestDetailFreeDialog.newInstance(
                        TextUtils.isEmpty(shiftId) ?
                                getString(R.string.request_detail_free_dialog_content) :
                                getString(R.string.shift_detail_free_dialog_content)
                );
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
            case R.id.btnAddTime:
                if (requestDetailResponse.getRequestType().equals("1")) {
                    Navigator.openAddEditTimeWorker(getContext(),
                            requestDetailResponse.getRequestStartDate(),
                            "key_add_time",
                            requestDetailResponse.getService(),
                            requestDetailResponse.getClientName(),
                            requestID,
                            String.valueOf(requestDetailResponse.getRequestDuration()),
                            Float.parseFloat(requestDetailResponse.getRequestTravel()),
                            Float.parseFloat(requestDetailResponse.getClientTravel()),
                            //passing shift id here
                            requestDetailResponse.getShiftID()
                    );
                } else {
                    Navigator.openManageShift(getContext(), requestID, requestDetailResponse.getClientName(), requestDetailResponse.getService());
                }
                break;
            case R.id.btnEditTimesExpenses:
                Navigator.openAddEditTimeWorker(getContext(),
                        requestDetailResponse.getRequestStartDate(),
                        "key_add_time",
                        requestDetailResponse.getService(),
                        requestDetailResponse.getClientName(),
                        requestID,
                        String.valueOf(requestDetailResponse.getRequestDuration()),
                        Float.parseFloat(requestDetailResponse.getRequestTravel()),
                        Float.parseFloat(requestDetailResponse.getClientTravel()),
                        requestDetailResponse.getExpensesDescription(),
                        requestDetailResponse.getWorkerNotes(),
                        String.valueOf(requestDetailResponse.getExpensesCost()),
                        //passing shift id here
                        requestDetailResponse.getShiftID()

                );
                break;
            case R.id.btnConfirm:
                callApiAccept(requestDetailResponse.getRequestID(), requestDetailResponse.getShiftID());
                break;
            case R.id.btnOnTheWay:
            {
                String name = requestDetailResponse.getClientName();
                try {
                    name = name.split(" ")[0];
                } catch (Exception e) {}
                NavigationDialog navigationDialog = NavigationDialog.newInstance(textDuration, name);
                navigationDialog.show(getFragmentManager(), "dialogFragment");
                navigationDialog.setListener(new NavigationDialog.Listener() {
                    @Override
                    public void onClickConfirm() {
                        try {
                            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(requestDetailResponse.getLocation(), " ,"));
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                });
            }
                break;
            case R.id.ivLocation:
                try {
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(requestDetailResponse.getLocation(), " ,"));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case R.id.btnReviewConflict:
                if (requestDetailResponse.getRequestType().equals("2")) {
                    RequestDetailConfirmDialog requestDetailConfirmDialog =
                            RequestDetailConfirmDialog.newInstance(requestDetailResponse.getConflictList(),
                                    requestDetailResponse.getWorkerSuggestStartTime(),
                                    requestDetailResponse.getWorkerSuggestEndTime(), requestID, shiftId);
                    requestDetailConfirmDialog.show(getSupportFragmentManager(), "requestDetailConfirmDialog");
                    requestDetailConfirmDialog.setListener(new RequestDetailConfirmDialog.Listener() {
                        @Override
                        public void onClickRefresh() {
                            ivMoreMenu.setVisibility(View.INVISIBLE);
                            runAPI();
                        }
                    });
                } else {
                    requestDetailBusyDialog = RequestDetailBusyDialog.newInstance(
                            requestDetailResponse.getRequestTitleConflict(),
                            requestDetailResponse.getRequestTimeConfirm(),
                            requestDetailResponse.getWorkerSuggestStartTime(),
                            requestDetailResponse.getWorkerSuggestEndTime(),
                            requestDetailResponse.getRequestID(),
                            requestDetailResponse.getRequestDuration()
                    );
                    requestDetailBusyDialog.show(getSupportFragmentManager(), "Time");
                    requestDetailBusyDialog.setListener(new RequestDetailBusyDialog.Listener() {
                        @Override
                        public void onTimeSet(String suggestStartTime, String suggestEndTime) {
                            getAPI(requestDetailResponse.getRequestID(), suggestStartTime, suggestEndTime, true);
                        }
                    });
                }
                break;
        }
    }

    //call API Apply Request
    private void getAPI(String requestId, String suggestStartTime, String suggestEndTime, final boolean isBusy) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.APPLY_REQUEST),
                ResponseContainer.class,
                null,
                prepareApplyRequest(requestId, suggestStartTime, suggestEndTime),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {

                            loadingDialog.hide();

                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getContext(), response);
                            } else {
                                if (isBusy) {
                                    //request is on busy
                                    if (requestDetailBusyDialog != null) {
                                        requestDetailBusyDialog.dismiss();
                                    }
                                    String text = TextUtils.isEmpty(shiftId) ?
                                            getString(R.string.request_detail_free_dialog_content) :
                                            getString(R.string.shift_detail_free_dialog_content);
                                    requestDetailFreeDialog = RequestDetailFreeDialog.newInstance(text);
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
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }
        });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(gsonRequest, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    private void backView() {
        if (dataForm.containsKey("key_view_id")) {
            Navigator.openRequestDetailWorkerResult(getContext());
        } else {
            super.onBackPressed();
        }
    }

    private ApplyRequest prepareApplyRequest(String requestId, String suggestStartTime, String suggestEndTime) {
        ApplyRequest applyRequest = new ApplyRequest();
        applyRequest.setRequestID(requestId + "");
        applyRequest.setUserID(LoginHelper.getInstance().userId() + "");
        applyRequest.setShiftID(shiftId);
        applyRequest.setSuggestStartTime(suggestStartTime);
        applyRequest.setSuggestEndTime(suggestEndTime);
        return applyRequest;
    }

    @Override
    public void onCommonDialogClick(String buttonText, String type) {

    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_request_detail_wk;
    }

    public void onInitDialogMoreMenu() {
        View viewDialog = getLayoutInflater().inflate(R.layout.more_menu_requests_detail, null);
        viewDialog.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout llDetail = (RelativeLayout) viewDialog.findViewById(R.id.more_menu_request_detail_layout);
        LinearLayout llMessages = (LinearLayout) viewDialog.findViewById(R.id.more_menu_request_messages);
        LinearLayout llCancel = (LinearLayout) viewDialog.findViewById(R.id.more_menu_request_cancel);
        TextView txtCancelShift = (TextView) viewDialog.findViewById(R.id.txtCancelShift);
        LinearLayout llDecline = (LinearLayout) viewDialog.findViewById(R.id.moreMenuRequestDecline);
        LinearLayout llClose = (LinearLayout) viewDialog.findViewById(R.id.bottomsheet_close);
        TextView txtClose = (TextView) viewDialog.findViewById(R.id.txtCloseMenu);
        txtClose.setText(R.string.manage_shift_txt_close_menu);
        ruleMoreMenu(llMessages, llCancel, txtCancelShift, llDecline);
        mBottomSheetDialog = new Dialog(getContext(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(viewDialog);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

        //itemClick
        llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        llMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                Navigator.openMessageWorkerActivity(getContext(), requestDetailResponse.getService(), requestDetailResponse.getClientName(), requestID);
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        llDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
    }

    //callAPI decline
    public void callApiDecline(String requestId) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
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
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }


        });
        VolleyHelper.getInstance(this).addToRequestQueue(gsonRequest, "TAG_NAME_CALL_API_DECLINE");
    }

    private DeclineRequest prepareDeclineRequest(String requestId) {
        DeclineRequest declineRequest = new DeclineRequest();
        declineRequest.setUserID(LoginHelper.getInstance().userId() + "");
        declineRequest.setRequestID(requestId);
        return declineRequest;
    }

    //callAPI cancel shift
    public void callApiCancelShift(String requestId, String shiftId) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.CANCEL_REQUEST),
                ResponseContainer.class,
                null,
                prepareCancelShiftRequest(requestId, shiftId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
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
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }
        });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(gsonRequest, "TAG_NAME_GET_LIST_REQUESTS");
    }

    private CancelShiftRequest prepareCancelShiftRequest(String requestId, String shiftId) {
        CancelShiftRequest cancelShiftRequest = new CancelShiftRequest();
        cancelShiftRequest.setUserID(LoginHelper.getInstance().userId() + "");
        cancelShiftRequest.setRequestID(requestId + "");
        cancelShiftRequest.setShiftID(shiftId);
        return cancelShiftRequest;
    }

    //call API Accept
    public void callApiAccept(String requestId, String shiftId) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.ACCEPT),
                ResponseContainer.class,
                null,
                prepareAcceptRequest(requestId, shiftId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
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
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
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
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }
        });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(gsonRequest, "TAG_NAME_GET_LIST_REQUESTS");
    }

    private AcceptRequest prepareAcceptRequest(String requestId, String shiftId) {
        AcceptRequest acceptRequest = new AcceptRequest();
        acceptRequest.setUserID(LoginHelper.getInstance().userId() + "");
        acceptRequest.setRequestID(requestId + "");
        acceptRequest.setShiftID(shiftId);
        return acceptRequest;
    }

    private void ruleMoreMenu(LinearLayout messagesLayout, LinearLayout cancelLayout, TextView cancelTitle, LinearLayout declineLayout) {
        int userType = LoginHelper.getInstance().userType();
        String requestStatus = requestDetailResponse.getRequestStatus();
        String requestType = requestDetailResponse.getRequestType();
        String shiftId = this.shiftId;

        if(shiftType == 2){
            ivMoreMenu.setVisibility(View.INVISIBLE);
            return;
        }else {
            declineLayout.setVisibility(View.GONE);
        }
        switch (userType) {
            case 5:
                switch (requestStatus) {
                    case "2":
                        ivMoreMenu.setVisibility(View.VISIBLE);
                        messagesLayout.setVisibility(View.GONE);
                        cancelLayout.setVisibility(View.VISIBLE);
                        if (requestType.equals("1")) {
                            cancelTitle.setText("Cancel the shift");
                        } else {
                            cancelTitle.setText("Cancel all future shifts");
                        }
                        break;
                    case "7":
                        ivMoreMenu.setVisibility(View.VISIBLE);
                        messagesLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.GONE);
                        break;
                    case "1":

                        ivMoreMenu.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.VISIBLE);
                        messagesLayout.setVisibility(View.GONE);
                        cancelTitle.setText("Cancel the shift");
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (requestStatus) {
                    case "1":
                    case "7":
                    case "6":
                        ivMoreMenu.setVisibility(View.VISIBLE);
                        messagesLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.GONE);
                        break;
                    case "8888":
                        if (shiftId == null) {
                            ivMoreMenu.setVisibility(View.VISIBLE);
                            declineLayout.setVisibility(View.VISIBLE);
                            messagesLayout.setVisibility(View.GONE);
                            cancelLayout.setVisibility(View.GONE);
                            break;
                        }
                        // with a shift id, falls through to the "8" handling
                    case "8":
                        if (shiftId == null) {
                            ivMoreMenu.setVisibility(View.VISIBLE);
                            declineLayout.setVisibility(View.VISIBLE);
                            messagesLayout.setVisibility(View.VISIBLE);
                            cancelLayout.setVisibility(View.GONE);
                            break;
                        }
                        ivMoreMenu.setVisibility(View.INVISIBLE);
                        break;
                    case "2":
                        ivMoreMenu.setVisibility(View.VISIBLE);
                        messagesLayout.setVisibility(View.VISIBLE);
                        if (requestType.equals("1")) {
                            cancelLayout.setVisibility(View.VISIBLE);
                            cancelTitle.setText("Can't Work");
                        } else {
                            cancelLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        ivMoreMenu.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
        }
    }

    private CharSequence getArrive(String message, String duration) {
        final SpannableString str = new SpannableString(message + " " + duration);

        // set font color
        int left = ContextCompat.getColor(getContext(), R.color.font_color_dark_50);
        str.setSpan(new ForegroundColorSpan(left), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //set font style
        str.setSpan(new StyleSpan(Typeface.ITALIC), 0, message.length(), 0);

        int right = ContextCompat.getColor(getContext(), R.color.green);
        str.setSpan(new ForegroundColorSpan(right), message.length(), message.length() + duration.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new StyleSpan(Typeface.NORMAL), message.length(), message.length() + duration.length() + 1, 0);
        str.setSpan(new RelativeSizeSpan(1.2f), message.length(), message.length() + duration.length() + 1, 0);
        return str;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.KEY_REQUEST_CODE && data != null) {
            DataForm dataForm = new DataForm(data);
            if (dataForm.containsKey("key_view_id")) {
                if (dataForm.getString("key_view_id").equals("view_request_detail")) {
                    runAPI();
                }
            }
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

    @NonNull
    private RequestDetailActivityWorker getContext() {
        return this;
    }

}
