package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * CANCEL_REQUEST: the worker cannot work the request (or shift) assigned to him.
 */
public class CancelShiftRequest extends AbstractRequest {
    private String requestID;
    private String shiftID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }
}
