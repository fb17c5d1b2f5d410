/*
 * Write-only body: the shift id, its new date and its new start time, all strings set by setters
 * with no getters.
 */
package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * UPDATE_SCHEDULE_TIME: moves a visit to another date and start time.
 */
public class UpdateScheduleTimeRequest extends AbstractRequest {
    /**
     * Spelled shiftId, unlike shiftID in the other shift requests.
     */
    private String shiftId;
    private String shiftDate;
    private String shiftTime;

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public void setShiftTime(String shiftTime) {
        this.shiftTime = shiftTime;
    }
}
