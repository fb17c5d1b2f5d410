package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SHIFT_SEND_ETA: the worker tells the client of his shift when he will arrive (duration in minutes).
 */
public class SendETARequest extends AbstractRequest {
    private String shiftID;
    private String duration;

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
