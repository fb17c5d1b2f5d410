package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SHIFT_DETAIL: the detail of one shift of a request.
 */
public class ShiftDetailRequest extends AbstractRequest {
    private String requestID;
    private String shiftID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }
}
