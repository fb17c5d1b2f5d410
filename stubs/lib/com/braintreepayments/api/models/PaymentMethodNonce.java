// Stand-in for the Braintree library (a billing service that cannot be had here): the one-time
// nonce of a payment method, which the app sends to its server.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
