package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * ACCEPT: the worker accepts the request (or shift) offered to him.
 */
public class AcceptRequest extends AbstractRequest {
    private String requestID;
    private String shiftID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }
}
