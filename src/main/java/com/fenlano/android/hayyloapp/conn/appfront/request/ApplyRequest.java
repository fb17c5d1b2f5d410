package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * APPLY_REQUEST: the worker is interested in a request (or one shift of it), at the suggested times.
 */
public class ApplyRequest extends AbstractRequest {
    private String requestID;
    private String shiftID;
    private String suggestStartTime;
    private String suggestEndTime;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public void setSuggestStartTime(String suggestStartTime) {
        this.suggestStartTime = suggestStartTime;
    }

    public void setSuggestEndTime(String suggestEndTime) {
        this.suggestEndTime = suggestEndTime;
    }
}
