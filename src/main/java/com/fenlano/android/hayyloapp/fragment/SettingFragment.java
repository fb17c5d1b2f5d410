/*
 * Settings screen with an On/Off pair that sets the user's check-in flag, plus the app version
 * shown over a scaled background image. initView selects a button from the stored check-in value.
 * A tap selects its button at once and posts the new state to the profile update API. On success
 * the state is saved through LoginHelper; on an API or network error the buttons return to the
 * stored value. btOn's selected state is the value that is both sent and saved.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BuildConfig;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.AbstractRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.CheckInRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.CheckInGetSettingResponse;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;

public class SettingFragment extends BaseFragment implements FenlanoView.HasMenu, FenlanoView.HasTitle, FenlanoView.NoActionBar, View.OnClickListener {

    protected View rootView;
    protected ImageView ivBackgroundSetting;
    protected Button btOn;
    protected Button btOff;
    private TextView txtVersionName;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.availability_header;
    }

    @Override
    protected void initLayout(View rootView) {
        // All view setup is in initView.
        initView(rootView);
    }

    /**
     * Posts only the user id to the check-in settings endpoint; on success the body is parsed as
     * CheckInGetSettingResponse, and both kinds of error go to HandleErrorResponseHelper.
     */
    private void getAPICheckInSetting() {
        final GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.CHECK_IN_GET_SETTING),
                ResponseContainer.class,
                null,
                prepareSocialFeedsRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            // handle error data on json response data
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance()
                                        .handleAPIResponseCodeError(mActivity, response);
                            } else {
                                CheckInGetSettingResponse checkInGetSettingResponse = response.getResponse(CheckInGetSettingResponse.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // handle common error code
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
                    }
                });
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_SETTING");
    }

    /**
     * The body reads btOn's selected state when the request is built, so onClick must update the
     * buttons before calling this.
     */
    private void getAPIUpdateStatusCheckInSetting() {
        final GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.UPDATE_PROFILE),
                ResponseContainer.class,
                null,
                prepareCheckInRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            // handle error data on json response data
                            if (response.hasError()) {
                                // Puts the buttons back to the stored value before the error is
                                // shown, so the screen matches what is saved.
                                turnOn(LoginHelper.getInstance().isCheckin());
                                HandleErrorResponseHelper.getInstance()
                                        .handleAPIResponseCodeError(mActivity, response);
                            } else {
                                // Saves 1 for On and 0 for Off, read from btOn when the response
                                // arrives.
                                LoginHelper.saveCheckIn(getActivity(), btOn.isSelected() ? 1 : 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure also puts the buttons back to the stored value.
                        turnOn(LoginHelper.getInstance().isCheckin());
                        // handle common error code
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
                    }
                });
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_SETTING");
    }

    private AbstractRequest prepareSocialFeedsRequest() {
        // The body carries only the user id as a string.
        AbstractRequest abstractRequest = new AbstractRequest();
        abstractRequest.setUserID(LoginHelper.getInstance().userId() + "");
        return abstractRequest;
    }

    private CheckInRequest prepareCheckInRequest() {
        CheckInRequest abstractRequest = new CheckInRequest();
        abstractRequest.setUserID(LoginHelper.getInstance().userId() + "");
        // isCheckIn is true exactly when the On button is selected.
        abstractRequest.setIsCheckIn(btOn.isSelected());
        return abstractRequest;
    }

    @Override
    public String getTextTitle() {
        return mActivity.getResources().getString(R.string.title_setting);
    }

    private void initView(View view) {
        btOn = (Button) view.findViewById(R.id.btOn);
        btOn.setOnClickListener(this);
        btOff = (Button) view.findViewById(R.id.btOff);
        ivBackgroundSetting = (ImageView) view.findViewById(R.id.ivBackgroundSetting);
        txtVersionName = (TextView) view.findViewById(R.id.txt_version_name);
        // The first argument is the build's version name. The second is "-D" on non-product builds
        // and empty otherwise, giving for example 1.5.5 and 1.5.5-D.
        txtVersionName.setText( getString(R.string.txt_version_name, BuildConfig.VERSION_NAME, BuildConfig.IS_PRODUCT?"":"-D") );

        // Decodes the background and center-crops it to the screen width and to the screen height
        // less 90 pixels.
        Bitmap bitmap = Utility.scaleCenterCrop(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.setting_background), Utils.getScreenWidth(getActivity()), Utils.getScreenHeight(getActivity()) - 90);
        ivBackgroundSetting.setImageBitmap(bitmap);
        btOff.setOnClickListener(this);
        // The text colors follow the selected state, so later turnOn calls update both colors with
        // no extra work.
        intColorStateList();
        // The starting selection comes from the stored check-in value.
        turnOn(LoginHelper.getInstance().isCheckin());

        btOn.setText("On");
        btOff.setText("Off");
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String buttonTag) {

    }

    @Override
    public void onClick(View v) {
        // Only these two buttons have this listener. A tap on the button that is already selected
        // still sends an update.
        if (v.getId() == R.id.btOn) {
            turnOn(true);
        } else if (v.getId() == R.id.btOff) {
            turnOn(false);
        }
        // Runs after turnOn so the request carries the new state.
        getAPIUpdateStatusCheckInSetting();
    }

    public void turnOn(boolean isOn) {
        // Keeps the pair exclusive: exactly one button is selected at any time.
        btOn.setSelected(isOn);
        btOff.setSelected(!isOn);
    }

    public void intColorStateList() {
        // Android matches the state lists in order, so the selected entry must come before the
        // empty fallback; selected buttons get white text and the others the pink color.
        int[][] state = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        int[] color = new int[]{
                Color.WHITE,
                getResources().getColor(R.color.color_pink_selected)
        };
        ColorStateList colorStateList = new ColorStateList(state, color);
        btOn.setTextColor(colorStateList);
        btOff.setTextColor(colorStateList);
    }
}
