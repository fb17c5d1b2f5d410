package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * The user's reminders; a clientID keeps those of one client, a reminderID that one reminder
 * (both optional).
 */
public class ReminderListRequest extends AbstractRequest {
    private String clientID;
    private String reminderID;

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setReminderID(String reminderID) {
        this.reminderID = reminderID;
    }
}
