/*
 * Holds the ID of the one reminder asked for, next to userID; unset, it stays null.
 */
package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * One reminder's detail.
 */
public class ReminderDetailRequest extends AbstractRequest {
    private String reminderID;

    public void setReminderID(String reminderID) {
        this.reminderID = reminderID;
    }
}
