package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * NON_WORKING_CREATE: a new non-working day of the worker, its date as "yyyy-MM-dd" and the hours
 * he is off that day as "HH:mm".
 */
public class NonWorkingCreateRequest extends AbstractRequest {
    private String nonWorkingDate;
    private String fromTime;
    private String toTime;

    public void setNonWorkingDate(String nonWorkingDate) {
        this.nonWorkingDate = nonWorkingDate;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}
