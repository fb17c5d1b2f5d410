/*
 * Estimates how long the user needs to reach a shift's client and sends that estimate to the
 * server. When the dialog starts, it shows a loading dialog and requests fine-location permission.
 * On grant, it takes the last known location and asks a distance service for the travel duration
 * to the client's coordinates. showTime stores that duration in seconds in mTimeArriveInSecond,
 * shows a five-minute range and enables the next button; tapping the button posts the duration in
 * minutes and, on success, reports back through CallBack. Every failed lookup ends in showTime(0),
 * which clears the range and disables the button.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SendETARequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.DistanceResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.util.LocationHelper;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

public class ConfirmLocationDialog extends DialogFragment implements View.OnClickListener {
    private TextView txtTitle2;
    private TextView txtTitle3;
    private TextView txtContent;
    private CallBack mCallback;
    private TextView txtTitleActionBar;
    private View btnNext;
    private View ivBack;
    private View mRootView;
    /**
     * Shift read from the "data" argument in initView; it supplies the client name, client
     * coordinates and shift ID used throughout the dialog.
     */
    ScheduleListResponse.ShiftData mData;
    /**
     * Travel duration in seconds, written only by showTime; zero or less means there is no usable
     * estimate.
     */
    private int mTimeArriveInSecond = 0;
    private LoadingDialog loadingDialog;

    /**
     * The shift travels in the arguments bundle under "data", the same key initView reads back.
     */
    public static ConfirmLocationDialog newInstance(ScheduleListResponse.ShiftData data) {

        Bundle args = new Bundle();
        args.putParcelable("data", data);
        ConfirmLocationDialog fragment = new ConfirmLocationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private LocationHelper locationHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before the view is returned, because a window feature must be set before its
        // content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_send_location, container, false);
        initView(view);
        // Created here rather than in onCreate; onStart and onResume skip all location work while
        // it is still null.
        locationHelper = new LocationHelper(LocationHelper.singleRequestLocation(), getContext());
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    public void setCallBack(CallBack callBack) {
        mCallback = callBack;
    }

    public interface CallBack {
        /**
         * Receives the duration in seconds as held in mTimeArriveInSecond, not the minute value
         * sent to the server.
         */
        void onClickDone(int time);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // Made unclickable before the request, so a second tap cannot queue another send.
                btnNext.setClickable(false);
                // Converts seconds to whole minutes; for example, 1000 seconds gives round(16.67)
                // = 17.
                sendETAAPI(Math.round(mTimeArriveInSecond / 60f));
                break;
            case R.id.ivBack:
                dismiss();
                break;
        }
    }

    /**
     * Returns the text before the first space, so "Jane Doe" gives "Jane" and an empty name gives
     * an empty string.
     */
    private String getFirstName(String fullName) {
        return fullName.split(" ")[0];
    }

    private void initView(View view) {
        // Read here, so initView must run before any other method that touches mData.
        mData = getArguments().getParcelable("data");
        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));
        mRootView = view;
        btnNext = view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        ivBack = view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        txtTitleActionBar = (TextView) view.findViewById(R.id.txtTitleActionBar);
        txtTitleActionBar.setText(R.string.send_location_title);
        txtTitle2 = (TextView) view.findViewById(R.id.txt_title2);
        txtTitle3 = (TextView) view.findViewById(R.id.txt_title3);
        txtTitle3.setText(getString(R.string.send_location_title3, getFirstName(mData.getClientName())));
        txtContent = (TextView) view.findViewById(R.id.txt_content);
        txtContent.setText(getString(R.string.send_location_title4, getFirstName(mData.getClientName())));
    }

    private void showTime(int time) {
        mTimeArriveInSecond = time;
        // Zero is the reset value used by onResume and by every failed location or distance
        // lookup.
        if (mTimeArriveInSecond <= 0) {
            txtTitle2.setText("");
            btnNext.setEnabled(false);
            btnNext.setClickable(false);
        } else {
            //Round to 5
            int time1 = Math.round(mTimeArriveInSecond / 60f);
            // Integer division rounds the minutes down to a multiple of five, and the label shows
            // the next five-minute step as the upper bound; 1000 seconds gives 17 minutes, then
            // 15, shown as 15 to 20.
            time1 = time1 / 5 * 5;
            txtTitle2.setText(getString(R.string.send_location_title2, time1, time1 + 5));
            btnNext.setEnabled(true);
            btnNext.setClickable(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // locationHelper is set only once onCreateView has run. Each start, including a return
        // from another screen, repeats the permission check and the lookup.
        if (locationHelper != null) {
            loadingDialog.show();
            PermissionContentDialog permissionContentDialog = PermissionContentDialog.newInstance(
                    R.layout.dialog_permission_location,
                    R.id.btnNext,
                    false,
                    getString(R.string.permission_location));
            // The loading dialog shown above is hidden by callApiDistance's handlers or, when
            // permission is missing, by onResume.
            DexterPermission.withListPermission(mRootView, getActivity(), permissionContentDialog, getFragmentManager(), new DexterPermissionInstance.PermissionListListenerInstance() {
                @Override
                public void onPermissionGranted() {
                    locationHelper.getLastLocation(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            callApiDistance(location);
                        }
                    });
                }
            }, "android.permission.ACCESS_FINE_LOCATION");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where fine location is not granted: it hides the loading dialog shown in
        // onStart and leaves the button disabled.
        if (locationHelper != null && !locationHelper.isGranted(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            loadingDialog.dismiss();
            showTime(0);
        }
    }

    private void callApiDistance(Location location) {
        try {
            // Fills the stored URL template with the origin latitude and longitude, the client
            // latitude and longitude, and then the key string, in that order; a formatting error
            // lands in the outer catch.
            String url = String.format(HttpSharedPreference.getDistanceUrl(getContext()),
                    location.getLatitude(), location.getLongitude(),
                    mData.getClientLatitude(), mData.getClientLongitude(), getString(R.string.distance_api));
            GsonRequest request = new GsonRequest(Request.Method.GET, url, DistanceResponse.class, null, null, new Response.Listener<DistanceResponse>() {
                @Override
                public void onResponse(DistanceResponse response) {
                    try {
                        // Only status "OK" is read further. The duration comes from the first
                        // element of the first row, and an empty list or missing field throws into
                        // the catch below, which also resets to zero.
                        if (response.getStatus().equals("OK")) {
                            DistanceResponse.Elements elements = response.getRows().get(0).getElements().get(0);
                            int time = elements.getDuration().getValue();
                            showTime(time);
                        } else {
                            showTime(0);
                        }
                    } catch (Exception e) {
                        showTime(0);
                    }
                    // Runs after either branch, so the loader closes whatever the response held.
                    loadingDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showTime(0);
                    loadingDialog.dismiss();
                }
            });
            // Both requests in this dialog are queued under the same tag.
            VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_DETAIL");
        } catch (Exception e) {
            e.printStackTrace();
            showTime(0);
            loadingDialog.dismiss();
        }
    }

    private void sendETAAPI(int eta) {
        // Dismissed again in both the response listener and the error listener.
        loadingDialog.show();

        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SHIFT_SEND_ETA),
                ResponseContainer.class,
                null,
                prepareSendETARequest(eta),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            loadingDialog.dismiss();
                            // A server-reported error goes to the shared error helper; only a
                            // response without errors notifies the callback.
                            boolean errorFlag = response.hasError();
                            if (errorFlag){
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                if (mCallback != null) {
                                    mCallback.onClickDone(mTimeArriveInSecond);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });

        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    private SendETARequest prepareSendETARequest(int eta) {
        SendETARequest request = new SendETARequest();
        // The user ID and the duration are sent as strings built by concatenation; for example, an
        // ETA of 17 becomes "17".
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setShiftID(mData.getShiftID());
        request.setDuration(eta + "");
        return request;
    }
}
