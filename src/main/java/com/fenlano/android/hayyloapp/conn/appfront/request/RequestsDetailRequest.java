package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * REQUESTS_DETAIL: one request as the worker sees it; shiftID only for one shift of it, notificationID
 * when opened from that notification.
 */
public class RequestsDetailRequest extends AbstractRequest {
    private String requestID;
    private String shiftID;
    private String notificationID;
    private String workerID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public void setWorkerID(String workerID) {
        this.workerID = workerID;
    }
}
