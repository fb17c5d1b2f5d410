package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * A user's payments, as the payment card lists them.
 */
public class PaymentDetailResponse {

    /** One payment: its id, date and amount. */
    public static class PaymentListData {
        public String paymentID;
        public String paymentDate;
        public String amount;
    }
}
