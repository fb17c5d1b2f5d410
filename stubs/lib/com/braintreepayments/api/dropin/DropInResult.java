// Stand-in for the Braintree drop-in library (a billing service that cannot be had here): the
// drop-in's answer. fetchDropInResult reports the customer's stored payment method: none here, as
// the stand-in never stores a card (unpaid). A result with a card exists only when test code
// builds one from a Parcel (the nonce string).
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInResult implements Parcelable {
    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private PaymentMethodType paymentMethodType;
    private PaymentMethodNonce paymentMethodNonce;

    DropInResult() {
    }

    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    /** Answers, on the main thread, the customer's last payment method: none. */
    public static void fetchDropInResult(Activity activity, String clientToken, final DropInResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new DropInResult());
            }
        });
    }

    public interface DropInResultListener {
        void onError(Exception exception);

        void onResult(DropInResult result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentMethodNonce == null ? null : paymentMethodNonce.getNonce());
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            DropInResult result = new DropInResult();
            String nonce = in.readString();
            if (nonce != null) {
                result.paymentMethodNonce = new PaymentMethodNonce(nonce);
                result.paymentMethodType = PaymentMethodType.VISA;
            }
            return result;
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
