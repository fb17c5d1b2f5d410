/*
 * Pairs a shift ID with its message text; both are stored unchanged and stay null until set.
 */
package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * MESSAGE_POST_SCHEDULE: posts a message on a shift.
 */
public class MessagePostScheduleRequest extends AbstractRequest {
    private String shiftID;
    private String message;

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
