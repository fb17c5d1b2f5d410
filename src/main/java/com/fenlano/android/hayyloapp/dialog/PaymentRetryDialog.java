/*
 * Shows a full-screen payment-retry panel that offers two paths. Retry posts the logged-in user's
 * id to the quick-request retry endpoint while a PaymentRetryLoadingDialog is up. On success it
 * shows an ApproveConfirmDialog, and confirming that dialog closes everything and reopens the main
 * activity on its services menu. Update details first fetches a Braintree client token and
 * launches the Drop-in UI with it; on an OK result it posts the returned payment nonce, with the
 * user id, to the register-payment endpoint. Both network paths go through Volley and send
 * failures to HandleErrorResponseHelper.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.RetryPaymentRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.UserRegisterPaymentRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.UserGetClientTokenResponse;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.Calendar;

public class PaymentRetryDialog extends BasePopupInternetDialogFragment implements View.OnClickListener{
    private ArimoRegularButton btnUpdateDetails;
    private ArimoRegularButton btnRetryPayment;
    /**
     * Created fresh for each retry tap and dismissed by either Volley callback; it stays null
     * until the retry button has been pressed once.
     */
    private PaymentRetryLoadingDialog loadingDialog;
    private TextView txtTitleActionBar;
    private ImageView ivBack;
    /**
     * Spinner built once in initView and shared by the token fetch and the payment registration,
     * so initView must run before either request starts.
     */
    private LoadingDialog loadingDialogTMP;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
        // Turns off the base class's showViewPayment flag for this dialog.
        showViewPayment = false;
    }

    @Override
    public void initLayout(View rootView) {
        initView(rootView);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; initView registers this fragment as the click listener only for
        // the back arrow and the two buttons.
        switch (view.getId()) {
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.btnUpdateDetails:
                getAPIUserGetTokenClient();
                break;
            case R.id.btnRetryPayment:
                // The loading dialog is shown before the request is queued so both callbacks
                // always have an instance to dismiss.
                loadingDialog = new PaymentRetryLoadingDialog();
                loadingDialog.show(getActivity().getSupportFragmentManager(), "PaymentRetryLoadingDialog");
                callQuickRequestRetryPayment();
                break;
        }
    }

    /**
     * Posts a RetryPaymentRequest with no extra headers; Volley delivers the response and error
     * callbacks on the main thread.
     */
    public void callQuickRequestRetryPayment() {
        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(
                Request.Method.POST,
                // url
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_RETRY_PAYMENT),
                // data response
                ResponseContainer.class,
                // headers
                null,
                prepareRetryPaymentRequest(),
                // result
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        // Dismissed first so it closes whether the response is an error, a success
                        // or throws below.
                        loadingDialog.dismiss();
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper
                                        .getInstance()
                                        .handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                // Setting DAY_OF_WEEK keeps the current week and moves the date to
                                // that week's Saturday. Depending on the locale's first day of
                                // week, this may be earlier or later than today.
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

                                // The pattern keeps a literal %s after the day number and is
                                // handed to DateUtils.dateToStringSuffix along with the date; the
                                // true flag is passed to the confirm dialog as is.
                                ApproveConfirmDialog dialog = ApproveConfirmDialog.newInstance(DateUtils.dateToStringSuffix(cal.getTime(), "E d'%s' MMM"),true);
                                dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                                // The listener is attached after show(); it only fires on a later
                                // click, so this order does not lose the event.
                                dialog.setListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closes this dialog and its host activity, then starts
                                        // the main activity again with the "menu_services" key.
                                        dismiss();
                                        getActivity().finish();
                                        Navigator.openMainActivityAgain(getContext(), "menu_services");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures also close the loading dialog before the shared error
                // handler shows its message.
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CALL_QUICK_REQUEST_RETRY_PAYEMNT");
    }

    private RetryPaymentRequest prepareRetryPaymentRequest(){
        RetryPaymentRequest request = new RetryPaymentRequest();
        // The numeric user id becomes a string by concatenation with an empty string.
        request.setUserID(LoginHelper.getInstance().userId()+"");
        return request;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_payment_retry;
    }

    private void initView(View rootView) {
        btnUpdateDetails = (ArimoRegularButton) rootView.findViewById(R.id.btnUpdateDetails);
        btnUpdateDetails.setOnClickListener(this);

        btnRetryPayment = (ArimoRegularButton) rootView.findViewById(R.id.btnRetryPayment);
        btnRetryPayment.setOnClickListener(this);

        txtTitleActionBar = (TextView) rootView.findViewById(R.id.txtTitleActionBar);
        // Clears any title text the layout supplies.
        txtTitleActionBar.setText("");

        // Built here but only shown when a request starts.
        loadingDialogTMP = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));

        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
    }

    /**
     * First step of the update-details flow. It fetches a client token with an empty JSON body and
     * passes a non-empty token to onStartPayment; an empty token ends the flow silently once the
     * spinner closes.
     */
    protected void getAPIUserGetTokenClient() {
        loadingDialogTMP.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(
                Request.Method.POST,
                // url
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.USER_GET_TOKEN_CLIENT),
                // data response
                ResponseContainer.class,
                // headers
                null,
                new Object(),
                // result
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        loadingDialogTMP.dismiss();
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper
                                        .getInstance()
                                        .handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                // Unwraps the generic container into the token payload; a failure
                                // here lands in the catch below.
                                UserGetClientTokenResponse data = response.getResponse(UserGetClientTokenResponse.class);
                                String mCLientToken = data.getClientToken();
                                if (!TextUtils.isEmpty(mCLientToken)) {
                                    onStartPayment(mCLientToken);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The fragment may have been detached while the request was in flight,
                            // so the Braintree error message is shown only while an activity
                            // exists.
                            if (getActivity() != null)
                                HandleErrorResponseHelper.getInstance().showDialogWithMessage(getActivity(), getActivity().getString(R.string.brain_tree_infor_txt_error));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialogTMP.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_USER_GET_CLIENT_TOKEN");
    }

    /**
     * Builds the Drop-in intent from the token and starts it for a result; 9111 is the request
     * code that onActivityResult checks.
     */
    public void onStartPayment(String token) {
        DropInRequest dropInRequest = new DropInRequest().clientToken(token);
        Intent intent = dropInRequest.getIntent(getContext());
        startActivityForResult(intent, 9111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored; only an OK result for the Drop-in request
        // code goes on.
        if (resultCode == Activity.RESULT_OK && requestCode == 9111) {
            DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
            // Only a result that carries a payment method nonce leads to registration.
            if (result.getPaymentMethodNonce() != null){
                getAPIUserRegisterPayment(result.getPaymentMethodNonce().getNonce());
            }
        }
    }

    protected void getAPIUserRegisterPayment(String nonce) {
        // The spinner is shown only if it is not already visible, which avoids showing it a second
        // time.
        if (!loadingDialogTMP.isShowing()) {
            loadingDialogTMP.show();
        }
        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(
                Request.Method.POST,
                // url
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.USER_REGISTER_PAYMENT),
                // data response
                ResponseContainer.class,
                null,
                prepareUserRegisterPaymentRequest(nonce),
                // result
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        loadingDialogTMP.dismiss();
                        // Success needs no further UI: the spinner has closed, and only an error
                        // response is reported.
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper
                                        .getInstance()
                                        .handleAPIResponseCodeError(getActivity(), response);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialogTMP.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_USER_GET_CLIENT_TOKEN");
    }

    /**
     * Packs the user id and the Drop-in nonce into the body for the register-payment endpoint.
     */
    private UserRegisterPaymentRequest prepareUserRegisterPaymentRequest(String nonce) {
        UserRegisterPaymentRequest request = new UserRegisterPaymentRequest();
        request.setUserID(LoginHelper.getInstance().userId()+"");
        request.setNonceFromTheClient(nonce);
        return request;
    }
}
