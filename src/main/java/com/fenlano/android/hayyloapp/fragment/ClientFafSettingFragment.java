/*
 * Shows a client's settings screen with two notification switches, a call section that is shown
 * only under certain conditions, and the app version. initLayout first fills the switches from
 * values saved through LoginHelper, then getUserInfoApi fetches the profile and, when the response
 * arrives, saves each server value and applies it to the screen. A tap on either switch posts the
 * new state to the same update endpoint; callUpdateProfile and callUpdateCall save the value
 * locally only after the server accepts it, and on an API or network error they flip the switch
 * back. showHideCallService decides, from the intake flag and the user's type, whether the call
 * icon, label and switch are visible.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseLaunchActivity;
import com.fenlano.android.hayyloapp.BuildConfig;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.AbstractRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.UpdateCallChangesRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.UpdateProfileRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientUserInfo;
import com.fenlano.android.hayyloapp.util.LoginHelper;

/**
 * Client setting fragment
 */

public class ClientFafSettingFragment extends BaseFragment implements FenlanoView.HasActionBarNormal {

    /**
     * Reflects the change-notification setting; a tap sends the new state, and a failed update
     * sets the switch back to what it was.
     */
    private SwitchCompat switchNotification;
    /**
     * Reflects the call-changes setting, which is sent as the auto-create-action flag;
     * showHideCallService hides it together with imgCall and txtCall.
     */
    private SwitchCompat switchCall;
    /**
     * Shown and hidden in step with switchCall and txtCall.
     */
    private ImageView imgCall;
    private TextView txtCall;
    private TextView txtVersionName;


    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_client_faf_setting;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected void initLayout(View root) {
        switchNotification = (SwitchCompat) root.findViewById(R.id.switchNotification);
        // A click listener fires only on user taps, so the setChecked calls made from saved or
        // server values, or from a rollback, never send an update request.
        switchNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onClick runs, the switch has already toggled, so isChecked gives the state
                // the user just chose.
                SwitchCompat radio = (SwitchCompat) v;
                boolean result = radio.isChecked();

                callUpdateProfile(result);
            }
        });

        switchCall = (SwitchCompat) root.findViewById(R.id.switchCall);
        switchCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchCompat radio = (SwitchCompat) v;
                boolean result = radio.isChecked();

                callUpdateCall(result);
            }
        });

        // Saved values appear at once; the profile response later overwrites both switches with
        // the server's values.
        switchNotification.setChecked(LoginHelper.getInstance().isChangeNotification());
        switchCall.setChecked(LoginHelper.getInstance().isCallChangeNotification());
        // userId is joined with an empty string to turn it into the String the request expects.
        getUserInfoApi(LoginHelper.userId() + "");

        imgCall = (ImageView) root.findViewById(R.id.img_call);
        txtCall = (TextView) root.findViewById(R.id.txtCall);
        // Sets the starting visibility from the saved intake flag; the profile response applies
        // the server's flag again.
        boolean isCall = LoginHelper.getInstance().isServiceIntake();
        showHideCallService(isCall);


        // Versions
        txtVersionName = (TextView) root.findViewById(R.id.txt_version_name);
        String versionName = BuildConfig.VERSION_NAME;
        // Non-product builds get "-D" after the version; both values are passed as format
        // arguments to the txt_version_name string.
        String flavorVersion = BuildConfig.IS_PRODUCT ? "" : "-D";
        txtVersionName.setText(getString(R.string.txt_version_name, versionName, flavorVersion));

    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.leftmenu_setting);
    }


    /**
     * getUserInfoApi
     */
    public void getUserInfoApi(String userId) {
        // POSTs to the client-profile endpoint with a body that holds only the user id, and passes
        // null for the fourth argument.
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SCHEDULE_CLIENT_PROFILE),
                ResponseContainer.class,
                null,
                repareGetUserInfoRequest(userId), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    // Each server value is saved through LoginHelper and then applied to the
                    // screen, so the screen opens with these values next time even before the
                    // request finishes.
                    if (!response.hasError()) {
                        ClientUserInfo clientUserInfo = response.getResponse(ClientUserInfo.class);
                        LoginHelper.saveChangeNotification(getContext(),
                                clientUserInfo.isChangeNotification());
                        switchNotification.setChecked(clientUserInfo.isChangeNotification());

                        LoginHelper.saveCallChangeNotification(getContext(), clientUserInfo.isCallChangeNotification());
                        switchCall.setChecked(clientUserInfo.isCallChangeNotification());

                        // The payment flag is saved before the host activity is told to update its
                        // payment view; if the host is not a BaseLaunchActivity, the cast throws
                        // and the catch below ends the update here.
                        LoginHelper.savePayment(getContext(), clientUserInfo.isPayment());
                        ((BaseLaunchActivity) getActivity()).visibleViewPayment();

                        // isServiceIntake is an int, and only the value 1 counts as on, so 0 or
                        // any other number hides the call controls.
                        LoginHelper.saveServiceIntake(getContext(), clientUserInfo.isServiceIntake == 1);
                        showHideCallService(clientUserInfo.isServiceIntake == 1);

                        LoginHelper.getInstance().saveHasAppAssignmentsMenu(getContext(), clientUserInfo.getHasAppAssignmentsMenu());
                    }
                    Log.d("", "");
                } catch (Exception e) {
                    // Any exception while reading or applying the profile is printed and otherwise
                    // ignored, so the values already on screen stay.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Adding request to request queue
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_CLIENT_PROFILE");
    }

    /**
     * The three call controls are visible only when isCall is true and either userType is 8, or
     * userType is 6 and isPrimaryFaf is true. For example, isCall true with userType 6 and not
     * primary hides them, and isCall false hides them for every user type.
     */
    public void showHideCallService(boolean isCall) {
        if (isCall) {
            if (LoginHelper.getInstance().userType() == 8 ||
                    (LoginHelper.getInstance().userType() == 6 && LoginHelper.getInstance().isPrimaryFaf())) {
                imgCall.setVisibility(View.VISIBLE);
                switchCall.setVisibility(View.VISIBLE);
                txtCall.setVisibility(View.VISIBLE);
            } else {
                imgCall.setVisibility(View.GONE);
                switchCall.setVisibility(View.GONE);
                txtCall.setVisibility(View.GONE);
            }
        } else {
            imgCall.setVisibility(View.GONE);
            switchCall.setVisibility(View.GONE);
            txtCall.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the body for the profile lookup; it carries only the user id, as a String.
     */
    private AbstractRequest repareGetUserInfoRequest(String userId) {
        AbstractRequest request = new AbstractRequest();
        request.setUserID("" + userId);
        return request;
    }


    /**
     * Update the call changes setting
     */
    public void callUpdateCall(final boolean isCheck) {
        showProgressBar(true);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST, HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.UPDATE_CLIENT_FAF_PROFILE),
                ResponseContainer.class,
                null,
                prepareUpdateCallChangesRequest(isCheck), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                showProgressBar(false);
                try {
                    if (response.hasError()) {
                        // The server rejected the change, so the switch returns to its state
                        // before the tap and the error is passed to the shared handler.
                        switchCall.setChecked(!isCheck);
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                    } else {
                        // The local value changes only after the server confirms, so the saved
                        // value and the server stay in step.
                        LoginHelper.saveCallChangeNotification(getContext(), isCheck);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressBar(false);
                // A network or parse failure rolls the switch back the same way an API error does.
                switchCall.setChecked(!isCheck);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
            }
        });

        // Adding request to request queue
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_CALL_UPDATE_PROFILE");
    }

    /**
     * Update the change notification setting
     */
    public void callUpdateProfile(final boolean isCheck) {
        // Follows the same flow as callUpdateCall but for the notification switch: same endpoint,
        // a different request body and the same rollback on failure.
        showProgressBar(true);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST, HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.UPDATE_CLIENT_FAF_PROFILE),
                ResponseContainer.class,
                null,
                prepareUpdateProfileRequest(isCheck), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                showProgressBar(false);
                try {
                    if (response.hasError()) {
                        switchNotification.setChecked(!isCheck);
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                    } else {
                        LoginHelper.saveChangeNotification(getContext(), isCheck);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressBar(false);
                switchNotification.setChecked(!isCheck);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
            }
        });

        // Adding request to request queue
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_CALL_UPDATE_PROFILE");
    }

    private UpdateProfileRequest prepareUpdateProfileRequest(boolean isCheck) {
        UpdateProfileRequest request = new UpdateProfileRequest();
        // The user id comes from LoginHelper, not from a parameter.
        request.setUserID("" + LoginHelper.userId());
        // The server receives the flag as the string "1" or "0", not as a boolean.
        request.setIsChangeNotification(isCheck ? "1" : "0");
        return request;
    }

    private UpdateCallChangesRequest prepareUpdateCallChangesRequest(boolean isCheck) {
        UpdateCallChangesRequest request = new UpdateCallChangesRequest();
        request.setUserID("" + LoginHelper.userId());
        // The call switch is sent through the auto-create-action field, as "1" when checked and
        // "0" when not.
        request.setIsAtutoCreateAction(isCheck ? "1" : "0");
        return request;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String nameCallApi, String param) {

    }
}
