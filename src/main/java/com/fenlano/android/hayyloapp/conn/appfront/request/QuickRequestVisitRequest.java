package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * A visit of a quick request: QUICK_REQUEST_APPROVE_VISIT approves the completed visit shiftID;
 * QUICK_REQUEST_ADD_VISIT adds one on shiftDate (yyyy-MM-dd) at shiftTime (HH:mm).
 */
public class QuickRequestVisitRequest extends AbstractRequest {
    private String requestID;
    private String shiftID;
    private String shiftDate;
    private String shiftTime;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public void setShiftTime(String shiftTime) {
        this.shiftTime = shiftTime;
    }
}
