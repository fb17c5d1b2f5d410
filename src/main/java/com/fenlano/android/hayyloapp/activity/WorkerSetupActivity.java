/*
 * Runs the worker setup as fragments inside one activity: initLayout shows the introduction first,
 * and the last fragment calls saveProfile with the picture's file path and the about-me text.
 * saveProfile builds a WorkerSetupRequest and posts it to UPDATE_PROFILE through the shared Volley
 * queue. The loading dialog covers the call until either listener dismisses it.
 */
package com.fenlano.android.hayyloapp.activity;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.WorkerSetupRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.worker_setup.IntroductionFragment;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.io.File;
import java.io.IOException;

/**
 * A worker's first-login setup: introduction, add a profile picture, confirm it, about me. The last
 * step posts the picture and the text together; then the main screen opens.
 */
public class WorkerSetupActivity extends AbsSubActivity {
    private LoadingDialog loadingDialog;

    @Override
    public BaseActivity.ActivityAnimation setTransition() {
        return BaseActivity.ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The dialog is made here, before any fragment can reach saveProfile, which shows it
        // without a null check.
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
        startFragment(new IntroductionFragment(), IntroductionFragment.class.getSimpleName(), false, false);
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String action) {
    }

    /**
     * Saves the worker's profile: the picture at path, sent as its bytes in base64, and the about-me
     * text. A picture that can't be read is not sent and the worker stays on this step.
     */
    public void saveProfile(String path, String aboutMe) {
        WorkerSetupRequest request = new WorkerSetupRequest();
        request.setUserID(String.valueOf(LoginHelper.userId()));
        try {
            // NO_WRAP keeps the base64 text on one line, with no line breaks inside the request
            // field; the whole file is read into memory before encoding.
            request.setProfilePicture(Base64.encodeToString(Utility.getBytes(new File(path)), Base64.NO_WRAP));
        } catch (IOException e) {
            LogEx.e("WorkerSetupActivity", "could not read the picture " + path, e);
            // Returning before loadingDialog.show() means a failed read leaves no dialog open and
            // sends nothing.
            return;
        }
        request.setAboutMe(aboutMe);
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.UPDATE_PROFILE),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                // On a server error the worker stays on this step and the error helper reports it.
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(WorkerSetupActivity.this, response);
                } else {
                    // On success the main screen opens and finish() removes the setup from the
                    // back stack, so back from the main screen does not come here.
                    Navigator.openMainActivity(WorkerSetupActivity.this);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both listeners dismiss the dialog first, so it never outlives the call whatever
                // the outcome.
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(WorkerSetupActivity.this, error);
            }
        });
        VolleyHelper.getInstance(this).addToRequestQueue(gsonRequest, "TAG_NAME_WORKER_SETUP");
    }
}
