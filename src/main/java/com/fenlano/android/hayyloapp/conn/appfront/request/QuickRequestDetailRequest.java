package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * QUICK_REQUEST_DETAIL: one quick request (service) of the client's, with its visits and worker.
 */
public class QuickRequestDetailRequest extends AbstractRequest {
    private String requestID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
}
