package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * CANCEL_SCHEDULE: the client or family member cancels a visit.
 */
public class CancelScheduleRequest extends AbstractRequest {
    private String shiftId;

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }
}
