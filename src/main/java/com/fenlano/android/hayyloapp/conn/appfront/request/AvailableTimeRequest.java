package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * AVAILABLE_TIME: the start times a visit can be moved to on a date.
 */
public class AvailableTimeRequest extends AbstractRequest {
    private String shiftId;
    private String shiftDate;

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }
}
