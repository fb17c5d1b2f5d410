package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * USER_REGISTER_PAYMENT: the payment method the user added in the Braintree drop-in, by its nonce.
 */
public class UserRegisterPaymentRequest extends AbstractRequest {
    private String nonceFromTheClient;

    public void setNonceFromTheClient(String nonceFromTheClient) {
        this.nonceFromTheClient = nonceFromTheClient;
    }
}
