/*
 * Launch screen that loads company information and then decides which screen comes next. On
 * startup it sends GCMHelper's remove request on the first open, requests the company information
 * and fetches a device token. When the company information arrives, it is saved and its logo, if
 * one is given, is preloaded to disk. Routing then checks two first-login cases, worker setup and
 * the quick request intro, before a version check. The version check either offers an update
 * dialog or sends the user to profile completion, the dashboard or the login screen. The dashboard
 * and login paths are posted after a short delay and finish the splash.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.CheckVersionRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.CompanyInforRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.CheckVersion;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.CompanyInformation;
import com.fenlano.android.hayyloapp.dialog.CommonDialogFragment;
import com.fenlano.android.hayyloapp.util.GCMHelper;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.PreferenceHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Relies on BaseActivity for mHandler and comfirmDialog, neither of which is declared here.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the dashboard or login screen opens.
     */
    private static long FADE_OUT_DURATION = 500L;
    /**
     * Length in milliseconds of the alpha ramp in animationFaceIn.
     */
    private static long LOGO_FADE_IN_DURATION = 2000L;
    /**
     * Duration in milliseconds meant for animationTranslationY, which takes its duration as a
     * parameter.
     */
    private static long TRANSLATION_Y_DURATION = 500L;
    private ViewGroup rootView;
    /**
     * Holds the runtime class name and serves as the tag of the update dialog.
     */
    private String TAG = getClass().getName();

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        // The window's content frame, which holds the inflated splash layout.
        rootView = (ViewGroup) findViewById(android.R.id.content);

        // Runs only while the first-open flag is unset. The remove request is sent, then
        // saveIsFirstOpenApp records the flag, so later launches that read the saved flag skip
        // this block.
        if (!PreferenceHelper.getInstance().getIsFisrtOpenApp()) {
            GCMHelper.sendRemoveRequestToServer(this);
            PreferenceHelper.getInstance().saveIsFirstOpenApp(this);
        }

        // Call Api get Company Infomation
        callCompanyInfor();

        // get device token
        GCMHelper.getDeviceToken(this);

    }

    @Override
    public void onCommonDialogClick(String action, String value) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.splash_layout;
    }

    /**
     * Makes v visible at alpha 0 and fades it to full opacity over LOGO_FADE_IN_DURATION; an
     * interpolatedTime of 0.5 gives an alpha of 0.5. The routing chain runs at the end only when
     * isFirst is true.
     */
    private void animationFaceIn(View v, final boolean isFirst) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0.0f);

        //animation face in logo
        Animation faceInAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                v.setAlpha(interpolatedTime);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        faceInAnimation.setDuration(LOGO_FADE_IN_DURATION);
        faceInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With isFirst false the fade is purely visual and nothing navigates.
                if (!isFirst) {
                    return;
                }

                // worker that still has to finish setup on first login
                if (LoginHelper.getInstance().userType() == 4 && LoginHelper.isSetupWorker() && LoginHelper.isFirstLogin()) {
                    Navigator.openWorkerSetupActivity(SplashActivity.this);
                    SplashActivity.this.finish();
                    return;
                }

                // client or faf on first login who should see the quick request intro
                if (UiUtils.isClientOrFaf() && LoginHelper.isFirstLogin() &&
                        LoginHelper.isIntroQuickRequestIntroduction() && LoginHelper.getInstance().isRequest()) {
                    Navigator.openQuickRequestActivity(SplashActivity.this);
                    SplashActivity.this.finish();
                    return;
                }
                // Falls through to the version check only when neither first-login screen was
                // opened; each of those branches finishes the splash and returns.
                callApiVersionUpdate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(faceInAnimation);
    }

    private CheckVersionRequest prepareCheckVersionRequest() {
        // The request carries only a fixed device type code.
        CheckVersionRequest requestData = new CheckVersionRequest();
        requestData.setDeviceType("2");
        return requestData;
    }

    /**
     * Asks the server whether a newer build exists. Both failure paths, an API error code and a
     * transport error, fall back to the offline routing order: the add-profile screen first, then
     * the dashboard for a logged-in user, otherwise the login screen.
     */
    private void checkVersionUpdate() {
        GsonRequest<ResponseContainer> deviceRegisterRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.VERSION), ResponseContainer.class, null,
                prepareCheckVersionRequest(), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    // An API error code does not block the user; it leads into the normal routing
                    // instead of an error message.
                    if (response.hasError()) {
                        if(LoginHelper.getInstance().isUserAddProfile()) {
                            Navigator.openUserAddProfileActivity(SplashActivity.this);
                        } else if (LoginHelper.getInstance().isLogin()) {
                            showDashBoard();
                        } else {
                            showLoginActivity();
                        }
                    } else {
                        CheckVersion responseData = response.getResponse(CheckVersion.class);
                        // A getNewest value of 0 continues routing, and 1 shows the update dialog
                        // with the server's message and URL; any other value leads to no
                        // navigation from this reply.
                        switch (responseData.getNewest()){
                            case 0:
                                if (LoginHelper.getInstance().isUserAddProfile()) {
                                    Navigator.openUserAddProfileActivity(SplashActivity.this);
                                } else if (LoginHelper.getInstance().isLogin()) {
                                    showDashBoard();
                                } else {
                                    showLoginActivity();
                                }
                                break;
                            case 1:
                                String force = responseData.getForce();
                                String url = responseData.getURL();
                                showPopupCheckVersion(force, response.getResultMessage(), url);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (LoginHelper.getInstance().isUserAddProfile()) {
                    Navigator.openUserAddProfileActivity(SplashActivity.this);
                } else if (LoginHelper.getInstance().isLogin()) {
                    showDashBoard();
                } else {
                    showLoginActivity();
                }
            }
        });
        // Queued under a fixed tag.
        VolleyHelper.getInstance(this).addToRequestQueue(deviceRegisterRequest, "TAG_CHECK_VERSION");

    }

    /**
     * Show DashBoard Activity
     */
    private void showDashBoard() {
        // Posts through the inherited mHandler, delaying the switch by FADE_OUT_DURATION (500 ms),
        // and finishes the splash so Back does not return to it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Navigator.openMainActivity(SplashActivity.this);
                SplashActivity.this.finish();
            }
        }, FADE_OUT_DURATION);
    }

    private void showLoginActivity() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Builds the login intent directly and finishes the splash once it has been
                // started, after the same 500 ms delay.
                Intent welLoginIntent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(welLoginIntent);
                SplashActivity.this.finish();
            }
        }, FADE_OUT_DURATION);
    }

    /**
     * Slides v upward by its own top offset. With getTop() at 300, translationY goes from 0 to
     * -150 at interpolatedTime 0.5 and reaches -300 at the end, which puts the view's top edge at
     * the parent's top. The offset is read before the animation starts, and the end of the
     * animation opens the login screen.
     */
    private void animationTranslationY(View v, long duration) {
        final int y = v.getTop();
        v.setVisibility(View.VISIBLE);
        Animation translationYAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                v.setTranslationY(-interpolatedTime * y);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        translationYAnimation.setDuration(duration);
        translationYAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showLoginActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(translationYAnimation);
    }

    /**
     * Show popup CheckVersion
     */
    private void showPopupCheckVersion(final String force, String message, final String url) {

        String positiveButton = getResources().getString(R.string.check_update_alert_dialog_button_update);
        String negativeButton = getResources().getString(R.string.common_dialog_button_cancel);

        // The title and the other optional arguments are null, and TAG identifies the dialog; the
        // listener gets the pressed button as "positive" or "negative".
        comfirmDialog(null, null, message, positiveButton, negativeButton, null, TAG,
                new CommonDialogFragment.OnClickListener() {

                    @Override
                    public void onCommonDialogClick(String value, String tag) {
                        switch (value) {
                            case "positive":
                                //Open the update url
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Opens the update URL with ACTION_VIEW in an app that handles it,
                                // then closes the splash.
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                finish();
                                break;
                            case "negative":
                                // Cancel closes the splash unless force is "0", compared
                                // case-insensitively. For example, force "1" finishes the splash,
                                // while force "0" keeps it running.
                                if (!force.equalsIgnoreCase("0")) {
                                    finish();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Requests company information for a fixed company ID. On success the data is saved through
     * LoginHelper first. Routing then starts either after the logo load settles or at once when
     * there is no logo URL. Both error paths only report through HandleErrorResponseHelper and
     * start no routing.
     */
    public void callCompanyInfor() {
        GsonRequest<ResponseContainer> deviceRegisterRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.COMPANY_INFOR), ResponseContainer.class, null,
                prepareCompanyInforRequest(), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(SplashActivity.this, response);
                    } else {
                        CompanyInformation responseData = response.getResponse(CompanyInformation.class);
                        LoginHelper.saveCompanyInfor(SplashActivity.this, responseData);
                        String companyLogoUrl = responseData.getCompanyLogo();

                        if (!TextUtils.isEmpty(companyLogoUrl)) {
                            // preload the company logo into the disk cache before continuing
                            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).
                                    considerExifParams(true).build();
                            // Routing goes on once the logo load completes, fails or is
                            // cancelled, so a logo that fails to load does not stop the flow.
                            ImageLoader.getInstance().loadImage(companyLogoUrl, displayImageOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // The routing does not use the bitmap, so passing null lets a
                                    // failed load take the completion path.
                                    onLoadingComplete(imageUri, view, null);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    onLoadingComplete(imageUri, view, null);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    // worker that still has to finish setup on first login
                                    if (LoginHelper.getInstance().userType() == 4 && LoginHelper.isSetupWorker() && LoginHelper.isFirstLogin()) {
                                        Navigator.openWorkerSetupActivity(SplashActivity.this);
                                        SplashActivity.this.finish();
                                        return;
                                    }

                                    // client or faf on first login who should see the quick request intro
                                    if (UiUtils.isClientOrFaf() && LoginHelper.isFirstLogin() &&
                                            LoginHelper.isIntroQuickRequestIntroduction() && LoginHelper.getInstance().isRequest()) {
                                        Navigator.openQuickRequestActivity(SplashActivity.this);
                                        SplashActivity.this.finish();
                                        return;
                                    }
                                    // This routing chain is repeated in the no-logo branch below
                                    // and at the end of animationFaceIn, so a change to the
                                    // routing order has to be made in all three places.
                                    callApiVersionUpdate();
                                }
                            });
                        } else {
                            // worker that still has to finish setup on first login
                            if (LoginHelper.getInstance().userType() == 4
                                    && LoginHelper.isSetupWorker() && LoginHelper.isFirstLogin()) {
                                Navigator.openWorkerSetupActivity(SplashActivity.this);
                                SplashActivity.this.finish();
                                return;
                            }

                            // client or faf on first login who should see the quick request intro
                            if (UiUtils.isClientOrFaf() && LoginHelper.isFirstLogin() &&
                                    LoginHelper.isIntroQuickRequestIntroduction()
                                    && LoginHelper.getInstance().isRequest()) {
                                Navigator.openQuickRequestActivity(SplashActivity.this);
                                SplashActivity.this.finish();
                                return;
                            }
                            // With no logo to wait for, routing runs immediately on the main
                            // thread, where Volley delivers the response.
                            callApiVersionUpdate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only reports the error, and the splash stays on screen without routing.
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(SplashActivity.this, error);
            }
        });
        // Queued under a fixed tag.
        VolleyHelper.getInstance(this).addToRequestQueue(deviceRegisterRequest, "TAG_NAME_CALL_COMPANY_INFOR");
    }

    /**
     * Attempts the version check only when a network connection is reported. Offline, routing
     * continues at once in the same priority order that checkVersionUpdate's failure paths use.
     */
    private void callApiVersionUpdate() {
        // Check the version only when online, otherwise continue directly
        if (Utility.isNetworkConnected()) {
            checkVersionUpdate();
        } else if (LoginHelper.getInstance().isUserAddProfile()) {
            // Unlike the dashboard and login paths, this one is neither delayed nor followed by
            // finish() here.
            Navigator.openUserAddProfileActivity(SplashActivity.this);
        } else if (LoginHelper.getInstance().isLogin()) {
            showDashBoard();
        } else {
            showLoginActivity();
        }
    }

    /**
     * Sends a fixed literal as the company ID; the literal is non-empty, so setCompanyID always
     * runs.
     */
    private CompanyInforRequest prepareCompanyInforRequest() {
        CompanyInforRequest requestData = new CompanyInforRequest();

        if (!TextUtils.isEmpty("Prestige")) {
            requestData.setCompanyID("Prestige");
        }
        return requestData;
    }
}
