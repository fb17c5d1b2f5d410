/*
 * Loads the details of one scheduled shift from the server and shows them, with one button that
 * either opens an edit screen or calls the company. newInstance packs the request id, shift id and
 * shift type into the arguments, and initLayout shows a progress bar and hides the root view.
 * initView reads those arguments and binds the widgets, and runAPI then posts a ShiftDetailRequest
 * through Volley. On success fillDataToLayout reveals the root, fills the text and avatar, and
 * sets the button label, the button's visibility and the action bar subtitle from the shift
 * status. It also stores the response, the worker profile and the change flag, which onClick and
 * getNodeActionBar read later.
 */
package com.fenlano.android.hayyloapp.fragment.service_intake;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenlano.android.hayyloapp.conn.appfront.request.ShiftDetailRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Profile;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ShiftDetailResponse;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;

import java.util.ArrayList;

/**
 * The fragment is its own click listener for the avatar and the action button, and it supplies its
 * action bar title and subtitle through the FenlanoView callbacks.
 */
public class VisitDetailFragment extends BaseFragment implements FenlanoView.HasMenu, FenlanoView.HasActionBarSpecial,
        View.OnClickListener {

    /**
     * These are argument keys: newInstance writes them and initView reads them back.
     */
    private static final String REQUEST_ID_EXTRA = "request_id_extra";
    private static final String SHIFT_ID_EXTRA = "shift_id_extra";
    private static final String SHIFT_TYPE_EXTRA = "shift_type_extra";

    /**
     * Both stay null until initView reads the arguments; runAPI sends no request if either one is
     * empty.
     */
    private String requestId, shiftId;
    /**
     * This stays 0 when the argument is absent; only the value 2 switches the title to service
     * details.
     */
    private int shiftType;

    /**
     * This is the activity's android.R.id.content view, which the permission helper uses as its
     * parent view group.
     */
    private View content;
    private ImageView ivVisitDetails;
    private ImageView ivAvatar;
    private TextView txtDate;
    private TextView txtCategory;
    private TextView txtNameWorker;
    private TextView txtTime;
    private TextView txtIntroduce;
    private TextView txtAboutTitle;

    private AppCompatButton btnChange;

    /**
     * This is null until a response arrives, or when the response has no worker; the avatar click
     * checks for that.
     */
    private ShiftDetailResponse.WorkerProfile workerProfile;
    private boolean canChangeService; // The difference between [Change] and [Contact Us] buttons
    /**
     * Only statuses 5, 7 and 8 set this; any other status leaves it null.
     */
    private String subTitle;
    /**
     * This is null until a successful response is filled in; onClick logs a message and does
     * nothing while it is null.
     */
    private ShiftDetailResponse shiftDetailData;

    /**
     * The ids go in as strings and the type as an int under the keys above, so initView can read
     * them after the fragment is recreated.
     */
    public static VisitDetailFragment newInstance(String requestId, String shiftId, int shiftType) {
        Bundle args = new Bundle(2);
        args.putString(REQUEST_ID_EXTRA, requestId);
        args.putString(SHIFT_ID_EXTRA, shiftId);
        args.putInt(SHIFT_TYPE_EXTRA, shiftType);

        VisitDetailFragment fragment = new VisitDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_visit_detail;
    }

    @Override
    protected void initLayout(View view) {
        // show progress bar
        showProgressBar(true);

        // The content stays hidden until fillDataToLayout has real data, so the button cannot be
        // pressed before shiftDetailData and canChangeService are set.
        mRootView.setVisibility(View.GONE);

        // initView must run before runAPI, because runAPI reads the ids that initView copies from
        // the arguments.
        initView(view);

        runAPI();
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
        // For example, shiftType 2 gives the service-details title, and 0 (no argument) or any
        // other value gives the visit-details title.
        return getString(shiftType == 2 ? R.string.title_service_details : R.string.title_visit_details);
    }

    @Override
    public String getNodeActionBar() {
        // This returns the subtitle worked out in fillDataToLayout, or null before any data has
        // loaded.
        return subTitle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btnSend is the button bound to btnChange; its label was chosen from the same
            // canChangeService flag that picks the branch here.
            case R.id.btnSend:
                // The edit screen gets the stored shift fields, with null worker name and avatar
                // when the response has no worker, and the schedule type parsed from its string
                // form into an int.
                if (canChangeService) {
                    if (shiftDetailData == null) {
                        LogEx.e(VisitDetailFragment.class.getSimpleName(), "Hold on....");
                        return;
                    }

                    ((AbsSubActivity) getActivity()).startFragment(EditVisitFragment.newInstance(
                            shiftDetailData.getShiftID(),
                            shiftDetailData.getWorkerProfile() == null ? null : shiftDetailData.getWorkerProfile().getWorkerName(),
                            shiftDetailData.getService(),
                            shiftDetailData.getShiftStartDate(),
                            shiftDetailData.getShiftTime(),
                            shiftDetailData.getStartTime(),
                            shiftDetailData.getDuration(),
                            shiftDetailData.getWorkerProfile() == null ? null : shiftDetailData.getWorkerProfile().getWorkerAvatar(),
                            Integer.parseInt(shiftDetailData.getScheduleType())
                    ), null);
                } else {

                    // The contact action is tracked before the permission request, so the event is
                    // recorded even if permission is then refused.
                    FenlanoApplication.getsInstance().getMixpanel().trackMixpanel("Contact Shift");

                    // Call the company phone
                    DexterPermission.withListPermission((ViewGroup)content, new DexterPermissionInstance.PermissionListListenerInstance() {
                        @Override
                        public void onPermissionGranted() {
                            // This runs only after the CALL_PHONE permission is granted, and dials
                            // the company number kept by LoginHelper.
                            Navigator.openPhoneTel(getContext(), LoginHelper.conpanyPhone());
                        }
                    }, Manifest.permission.CALL_PHONE);
                }

                break;
            // The worker fields are copied into a new Profile only when a worker profile was
            // loaded; with no profile, a tap does nothing.
            case R.id.ivAvatar:
                if (this.workerProfile != null) {
                    Profile profile = new Profile();
                    profile.setWorkerName(this.workerProfile.getWorkerName());
                    profile.setAvatar(this.workerProfile.getWorkerAvatar());
                    profile.setRating(this.workerProfile.getRating());

                    profile.setSkillList(this.workerProfile.getSkillList());
                    profile.setIdCheck(this.workerProfile.getIdCheck());
                    profile.setPoliceCheck(this.workerProfile.getPoliceCheck());
                    profile.setIntroduce(this.workerProfile.getIntroduce());
                    profile.setTotalHour(this.workerProfile.getTotalHour());
                    profile.setTotalShift(this.workerProfile.getTotalShift());
                    // Skill rates start as an empty list instead of being copied from the worker
                    // profile.
                    profile.setSkillRate(new ArrayList<>());
                }
                break;
        }
    }

    /**
     * Offline, this shows a not-connected dialog; online with an empty request or shift id, it
     * only logs an error and returns.
     */
    private void runAPI() {
        if (Utility.isNetworkConnected()) {
            if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(shiftId)) {
                LogEx.e(VisitDetailFragment.class.getSimpleName(), "Can not load api with empty params");
                return;
            }

            getAPI(requestId, shiftId);
        } else {
            HandleErrorResponseHelper.getInstance().showDialogWithMessage(getActivity(), getString(R.string.dialog_txt_not_connected));
        }
    }

    private void initView(View view) {
        content = getActivity().findViewById(android.R.id.content);

        ivVisitDetails = (ImageView) view.findViewById(R.id.ivVisitDetails);

        ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        // Taps on the avatar and on the button both go to onClick, which tells them apart by view
        // id.
        ivAvatar.setOnClickListener(this);

        btnChange = (AppCompatButton) view.findViewById(R.id.btnSend);
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        txtNameWorker = (TextView) view.findViewById(R.id.txtNameWorker);
        txtTime = (TextView) view.findViewById(R.id.txtTime);
        btnChange.setOnClickListener(this);

        txtIntroduce = (TextView) view.findViewById(R.id.txtIntroduce);
        // fillDataToLayout checks these two views for null before using them, so the layout does
        // not have to contain them.
        txtAboutTitle = (TextView) view.findViewById(R.id.txt_about_title);

        // read the fragment arguments
        DataForm dataForm = new DataForm(getArguments());
        // Each argument is read only if its key is present; a missing key leaves the field at its
        // default (null for the ids, 0 for the type).
        if (dataForm.containsKey(REQUEST_ID_EXTRA)) {
            requestId = dataForm.getString(REQUEST_ID_EXTRA);
        }

        if (dataForm.containsKey(SHIFT_ID_EXTRA)) {
            shiftId = dataForm.getString(SHIFT_ID_EXTRA);
        }

        if (dataForm.containsKey(SHIFT_TYPE_EXTRA)) {
            shiftType = dataForm.getInt(SHIFT_TYPE_EXTRA);
        }
    }

    /**
     * This POSTs to the shift-detail URL stored in HttpSharedPreference, sends the body built by
     * prepareShiftDetailRequest, and parses the reply into a ResponseContainer.
     */
    private void getAPI(String requestId, String shiftId) {
        String url = HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SHIFT_DETAIL);

        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                url,
                ResponseContainer.class,
                null,
                prepareShiftDetailRequest(requestId, shiftId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer container) {
                        try {
                            // The progress bar is hidden first, so it clears on both the error
                            // path and the success path.
                            showProgressBar(false);
                            if (container.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), container);
                            } else {
                                // If the parsed payload is null, fillDataToLayout returns at once
                                // and the content stays hidden.
                                fillDataToLayout(container.getResponse(ShiftDetailResponse.class));
                            }
                        } catch (Exception e) {
                            // Any exception thrown while parsing or filling is printed to the log
                            // and not shown to the user.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the progress bar is hidden and the common error
                // handler deals with the VolleyError.
                showProgressBar(false);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });

        // The tag groups this request in the shared queue under one name.
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    private ShiftDetailRequest prepareShiftDetailRequest(String requestId, String shiftId) {
        ShiftDetailRequest request = new ShiftDetailRequest();
        request.setRequestID(requestId);
        request.setShiftID(shiftId);
        LoginHelper.getInstance();
        // The numeric user id is turned into a string by concatenation; for example, 42 becomes
        // "42".
        request.setUserID(LoginHelper.userId() + "");

        return request;
    }

    private void fillDataToLayout(ShiftDetailResponse data) {

        if (data == null) {
            return;
        }

        // This is the only place that reveals the content hidden in initLayout.
        mRootView.setVisibility(View.VISIBLE);

        // store worker profile for later detail display
        this.workerProfile = data.getWorkerProfile();
        // The response is kept so onClick can pass its fields to the edit screen.
        this.shiftDetailData = data;

        String shiftDate = data.getShiftStartDate();
        String shiftTime = data.getShiftTime();
        String shiftCategory = data.getService();
        final ShiftDetailResponse.WorkerProfile workerProfile = data.getWorkerProfile();
        // A status that is not a number throws here; onResponse catches it, so the widgets below
        // are left unset.
        int _status = Integer.parseInt(data.getShiftStatus());
        canChangeService = data.canChangeService();

        txtDate.setText(shiftDate);
        txtTime.setText(shiftTime);
        txtCategory.setText(shiftCategory);

        if (workerProfile != null) {
            txtNameWorker.setText(workerProfile.getWorkerName());

            // The image download waits for the avatar's measured width and height, so the picture
            // is center-cropped to the view's size, with the gray default avatar as its
            // placeholder.
            UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
                @Override
                public void onGetSizeListener(int wMax, int hMax) {
                    Utility.downloadImageScaleCenterCrop(
                            workerProfile.getWorkerAvatar(), ivAvatar,
                            R.drawable.avatar_default_gray, wMax, hMax);
                }
            });

            if (txtAboutTitle != null) {
                // For example, a worker named X gives "About X".
                txtAboutTitle.setText(String.format("About %s", workerProfile.getWorkerName()));
            }
            if (txtIntroduce != null) {
                txtIntroduce.setText(workerProfile.getIntroduce());
            }
        }

        // Update Button
        if (canChangeService) {
            // The label matches the onClick branch: change or cancel when the service can be
            // changed, contact otherwise.
            btnChange.setText(R.string.visit_detail_btn_change_or_cancel);
        } else {
            btnChange.setText(R.string.shift_detail_btn_contact);
        }

        // Canceled, pending cancel or pending change: hide button [Change|Contact]
        switch (_status) {
            // For example, status 7 hides the button and sets the pending-cancel subtitle below;
            // any status other than 5, 7 or 8 shows the button.
            case 5:
            case 7:
            case 8:
                btnChange.setVisibility(View.GONE);
                break;
            default:
                btnChange.setVisibility(View.VISIBLE);
        }

        // Update Action Bar Sub Title
        switch (_status) {
            // The same three statuses choose the subtitle, and every other status clears it to
            // null; the result is also pushed straight to the hosting activity.
            case 8:
                subTitle = getString(R.string.shift_detail_pending_change_subtitle_txt);
                break;
            case 7:
                subTitle = getString(R.string.shift_detail_pending_cancel_subtitle_txt);
                break;
            case 5:
                subTitle = getString(R.string.shift_detail_canceled_subtitle_txt);
                break;
            default:
                subTitle = null;
                break;
        }

        ((AbsSubActivity) getActivity()).setSubTitleActionBar(subTitle);
    }

    /**
     * The info button hooks are switched off: no text, no button and a drawable id of 0.
     */
    @Override
    public String getStringForInfoButton() {
        return null;
    }

    @Override
    public boolean isShowButtonBtn() {
        return false;
    }

    @Override
    public int getDrawableCircle() {
        return 0;
    }

    /**
     * Common dialog clicks are ignored by this fragment.
     */
    @Override
    public void onCommonDialogClick(String action, String data) {

    }
}
