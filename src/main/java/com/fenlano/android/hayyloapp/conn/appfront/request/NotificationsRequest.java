package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * One page of the user's notifications. An empty notificationID asks for the first page; otherwise
 * it carries the notificationDate of the previous page, and the page after it is answered.
 */
public class NotificationsRequest extends AbstractRequest {
    private String workerID;
    private String notificationID;

    public void setWorkerID(String workerID) {
        this.workerID = workerID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }
}
