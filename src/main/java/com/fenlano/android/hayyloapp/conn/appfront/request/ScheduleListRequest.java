package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * GET_SCHEDULE: one page of the signed-in user's schedule, starting at scheduleDate (yyyy-MM-dd;
 * none: from the first day). scheduleType, when sent, keeps only shifts of that type.
 */
public class ScheduleListRequest extends AbstractRequest {
    private String scheduleDate;
    private String scheduleType;

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }
}
