package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * REQUESTS_DETAIL: one request as the worker sees it; shiftID only for one shift of it.
 */
public class RequestsDetailRequest extends AbstractRequest {
    private String requestID;
    private String shiftID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }
}
