package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * GET_SCHEDULE asked by a worker for one client (clientUserID): a page of that client's schedule
 * from scheduleDate (yyyy-MM-dd; none: from the first day). Its caller sets the fields directly,
 * userID included, so they are public here rather than taken from AbstractRequest.
 */
public class ScheduleListWorkerViewClientRequest {
    public String userID;
    public String clientUserID;
    public String scheduleDate;
    public String numDateCached;
    public String scheduleType;
}
