/*
 * Handles the user's card payment setup through Braintree Drop-in. When the layout is built, it
 * posts for a client token, stores it in clientToken and asks Drop-in for the user's most recent
 * payment method. The Add Card button works only once that token is present, and it opens the
 * Drop-in screen with the token. A successful Drop-in result returns a payment nonce, which
 * getAPIUserRegisterPayment posts to the server with the user ID. On success, the stored result is
 * fetched again with the same token. loadingDialog is shared by both requests and is dismissed in
 * each of their callbacks.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.UserRegisterPaymentRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.UserGetClientTokenResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.BaseListFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class PaymentDetailFragment extends BaseListFragment implements FenlanoView.HasMenu, FenlanoView.HasActionBarNormal, View.OnClickListener {
    /**
     * Created once in initView and reused by both server calls.
     */
    private LoadingDialog loadingDialog;
    private ArimoRegularButton btnAddCard;
    /**
     * Set only by a successful token response. Until then, Add Card clicks do nothing. It is
     * reused when the stored result is fetched again after registration.
     */
    private String clientToken;

    @Override
    protected void initLayout(View view) {
        initView(view);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_payment_detail;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rvPaymentDetail;
    }

    @NonNull
    @Override
    protected FlexibleAdapter initAdapter() {
        // Fills the inherited adapter field with an empty FlexibleAdapter.
        adapter = new FlexibleAdapter<>(null);
        return adapter;
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.title_payment_detail);
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }

    private void initView(View view) {
        btnAddCard = (ArimoRegularButton) view.findViewById(R.id.btnAddCard);
        btnAddCard.setOnClickListener(this);

        // The dialog must exist before the token request below, since both of that request's
        // callbacks dismiss it.
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
        // The token fetch starts as soon as the views exist, so it runs each time the layout is
        // built.
        getAPIUserGetTokenClient();
    }

    private void getListInformationPayment(String clientToken){
        // Drop-in looks up the most recent payment method for this token and reports back
        // asynchronously through one of the listener's two methods.
        DropInResult.fetchDropInResult(getActivity(), clientToken, new DropInResult.DropInResultListener() {
            @Override
            public void onError(Exception exception) {
                // an error occurred
            }

            @Override
            public void onResult(DropInResult result) {

                if (result.getPaymentMethodType() != null) {
                    result.getPaymentMethodType().getDrawable();
                    result.getPaymentMethodType().getLocalizedName();

                    PaymentMethodType paymentMethodType = result.getPaymentMethodType();

                    if (paymentMethodType != PaymentMethodType.ANDROID_PAY && paymentMethodType != PaymentMethodType.GOOGLE_PAYMENT) {
                        result.getPaymentMethodNonce();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddCard:
                // A click before the token arrives, or after a failed token call, is ignored.
                if (!TextUtils.isEmpty(clientToken))
                    onStartPayment(clientToken);
                break;
        }
    }

    protected void getAPIUserGetTokenClient() {
        // An empty Object is sent as the body, so no fields are posted for the token.
        final GsonRequest request = new GsonRequest<>(Request.Method.POST
                , HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.USER_GET_TOKEN_CLIENT)
                , ResponseContainer.class
                , null
                , new Object()
                , new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                try {
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    } else {
                        // Parsing failures land in the catch below and show the Braintree error
                        // message instead of the generic API error handling.
                        UserGetClientTokenResponse userGetClientTokenResponse = response.getResponse(UserGetClientTokenResponse.class);
                        clientToken = userGetClientTokenResponse.getClientToken();
                        getListInformationPayment(clientToken);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // getActivity() is null once the fragment has detached, so the dialog is
                    // skipped if the response arrives after the user has left.
                    if (getActivity() != null)
                        HandleErrorResponseHelper.getInstance().showDialogWithMessage(getActivity(), getActivity().getString(R.string.brain_tree_infor_txt_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_USER_GET_CLIENT_TOKEN");
    }

    public void onStartPayment(String clientToken) {
        // Drop-in builds the intent for its own payment screen from the client token; the request
        // code links the reply to onActivityResult.
        DropInRequest dropInRequest = new DropInRequest().clientToken(clientToken);
        Intent intent = dropInRequest.getIntent(getContext());
        startActivityForResult(intent, 9111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled or failed Drop-in screen leaves everything
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9111:
                    // The Drop-in result travels in the returned intent under
                    // EXTRA_DROP_IN_RESULT; a result without a nonce sends nothing to the server.
                    DropInResult dropInResult = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);

                    // send the nonce to the server
                    if (dropInResult.getPaymentMethodNonce() != null) {
                        getAPIUserRegisterPayment(dropInResult.getPaymentMethodNonce().getNonce());
                    }
                    break;
            }
        }
    }

    protected void getAPIUserRegisterPayment(String nonce) {
        // The show is guarded so a dialog already on screen is not shown twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        final GsonRequest request = new GsonRequest<>(Request.Method.POST
                , HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.USER_REGISTER_PAYMENT)
                , ResponseContainer.class
                , null
                , prepareUserRegisterPaymentRequest(nonce)
                , new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                try {
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    } else {
                        // After registration succeeds, the stored payment method is fetched again
                        // with the token kept from the first call.
                        getListInformationPayment(clientToken);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_USER_GET_CLIENT_TOKEN");
    }

    private UserRegisterPaymentRequest prepareUserRegisterPaymentRequest(String nonce) {
        UserRegisterPaymentRequest request = new UserRegisterPaymentRequest();
        // The request pairs the user ID, as a string, with the one-time nonce returned by Drop-in.
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setNonceFromTheClient(nonce);
        return request;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }
}
