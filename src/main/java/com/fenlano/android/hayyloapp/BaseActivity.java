/*
 * Supplies the shared pieces every screen needs: a main-thread handler, a tablet check, a
 * three-button dialog helper, and the card sign-up chain used by the payment screens. The sign-up
 * chain runs in three steps. It first posts for a client token, then starts the Braintree drop-in
 * for a result under REQUEST_CODE_DROP_IN. onActivityResult then hands the returned nonce to
 * getAPIUserRegisterPayment. Every outcome leaves as an app-local broadcast through
 * sendBrainTreeBroadcast, and isRegisteringPayment keeps one registration in flight at a time.
 */
package com.fenlano.android.hayyloapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.UserRegisterPaymentRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.UserGetClientTokenResponse;
import com.fenlano.android.hayyloapp.dialog.CommonDialogFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;

/**
 * Base of the app's screens: onCreate sets the subclass's layout and then calls initLayout, and
 * the resumed screen is the application's current activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements CommonDialogFragment.OnClickListener {

    public enum ActivityAnimation {
        NONE, SLIDE_RIGHT
    }

    /**
     * Created in onCreate before initLayout runs. It is built on the main thread with no explicit
     * looper, so its posts run on that thread.
     */
    protected Handler mHandler;

    /** Set while the card from the drop-in is being registered, so it is registered once. */
    protected boolean isRegisteringPayment;

    /**
     * Identifies the drop-in's result in onActivityResult. Its upper 16 bits are zero, so
     * BaseFragmentActivity also passes this result on to the shown fragment after it is handled
     * here.
     */
    private static final int REQUEST_CODE_DROP_IN = 9111;

    public abstract ActivityAnimation setTransition();

    /**
     * onCreate passes this resource to setContentView, so views can only be looked up after it is
     * set.
     */
    public abstract int setLayoutResourceId();

    /**
     * Called once from onCreate after the layout is set, so findViewById finds the layout's views
     * here.
     */
    public abstract void initLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler comes before the layout so that initLayout can already post to it.
        mHandler = new Handler();
        setContentView(setLayoutResourceId());
        initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenlanoApplication.getsInstance().setActivity(this);
    }

    /** A tablet shows the menu beside the screen; a phone keeps it in the main screen's drawer. */
    public boolean showTabletMenu() {
        // smallestScreenWidthDp is the narrower side in dp whatever the rotation, so the answer
        // does not change when the device turns; for example 360 gives false and 600 gives true.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Shows a CommonDialogFragment with up to three buttons (positive, negative, neutral) whose
     * clicks go to the listener.
     */
    public DialogFragment comfirmDialog(Integer iconId, String title, String message, String btn1, String btn2,
                                        String btn3, String fragmentTag, CommonDialogFragment.OnClickListener listener) {
        // The three labels travel as one array in positive, negative, neutral order.
        CommonDialogFragment dialog = CommonDialogFragment.getInstance(iconId, title, message, new String[]{btn1, btn2, btn3});
        dialog.setOnClickListener(listener);
        // The tag is the name under which the fragment manager keeps the dialog; the dialog is
        // returned so the caller can dismiss it later.
        dialog.show(getSupportFragmentManager(), fragmentTag);
        return dialog;
    }

    /**
     * Payment sign-up of the BrainTreePaymentsActivity screens: USER_GET_TOKEN_CLIENT, the drop-in
     * with that token, then USER_REGISTER_PAYMENT with the card's nonce. The screen hears the outcome
     * through its broadcasts: move on once the card is registered, back to its content when the
     * drop-in is left without a card, its error view on a failure.
     */
    protected void getAPIUserGetTokenClient() {
        // Posts an empty object as the body; the client token is the only field read from a good
        // reply.
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.USER_GET_TOKEN_CLIENT),
                ResponseContainer.class, null, new Object(), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // A server-side error goes through the common handler, and the screen is told to
                // show its error view; the drop-in is not started.
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(BaseActivity.this, response);
                    sendBrainTreeBroadcast("broadcast_brain_tree_error_ui_view");
                    return;
                }
                String clientToken = response.getResponse(UserGetClientTokenResponse.class).getClientToken();
                // TextUtils.isEmpty covers both a null and an empty token; either one sends the
                // screen to its error view without a dialog.
                if (TextUtils.isEmpty(clientToken)) {
                    sendBrainTreeBroadcast("broadcast_brain_tree_error_ui_view");
                } else {
                    // The drop-in's card nonce comes back in onActivityResult under
                    // REQUEST_CODE_DROP_IN.
                    startActivityForResult(new DropInRequest().clientToken(clientToken).getIntent(BaseActivity.this),
                            REQUEST_CODE_DROP_IN);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures get the common Volley error handling and then the
                // same error view.
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(BaseActivity.this, error);
                sendBrainTreeBroadcast("broadcast_brain_tree_error_ui_view");
            }
        });
        VolleyHelper.getInstance(this).addToRequestQueue(request, "TAG_USER_GET_CLIENT_TOKEN");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the support library still dispatches results of requests that
        // fragments started.
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to subclasses, which reach this method through super.
        if (requestCode != REQUEST_CODE_DROP_IN) {
            return;
        }
        // The result is read only when the drop-in ended with RESULT_OK and an intent. A cancel,
        // or RESULT_OK without data, gives null.
        DropInResult result = resultCode == RESULT_OK && data != null
                ? (DropInResult) data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT) : null;
        // A result that carries no nonce takes the same path as a cancel.
        if (result != null && result.getPaymentMethodNonce() != null) {
            getAPIUserRegisterPayment(result.getPaymentMethodNonce().getNonce());
        } else {
            // No card: the screen is resumed after this, so it hears the broadcast once it listens.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendBrainTreeBroadcast("broadcast_brain_tree_dismiss_progressbar");
                }
            });
        }
    }

    private void getAPIUserRegisterPayment(String nonce) {
        // A second nonce arriving while a registration is in flight is dropped. Both callbacks
        // clear the flag, so after either reply another card can be registered.
        if (isRegisteringPayment) {
            return;
        }
        isRegisteringPayment = true;
        UserRegisterPaymentRequest body = new UserRegisterPaymentRequest();
        body.setUserID(String.valueOf(LoginHelper.userId()));
        body.setNonceFromTheClient(nonce);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.USER_REGISTER_PAYMENT),
                ResponseContainer.class, null, body, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // Cleared before the outcome is handled, so a retry from the error view is not
                // blocked.
                isRegisteringPayment = false;
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(BaseActivity.this, response);
                    sendBrainTreeBroadcast("broadcast_brain_tree_error_ui_view");
                } else {
                    // Only this success path tells the screen to move on.
                    sendBrainTreeBroadcast("broadcast_brain_tree_move_view");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isRegisteringPayment = false;
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(BaseActivity.this, error);
                sendBrainTreeBroadcast("broadcast_brain_tree_error_ui_view");
            }
        });
        VolleyHelper.getInstance(this).addToRequestQueue(request, "TAG_USER_REGISTER_PAYMENT");
    }

    private void sendBrainTreeBroadcast(String action) {
        // setPackage limits delivery to receivers inside this app's own package.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }
}
