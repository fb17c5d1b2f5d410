package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * QUICK_REQUEST_RETRY_PAYMENT: charge the user's pending payment again.
 */
public class RetryPaymentRequest extends AbstractRequest {
}
