/*
 * Groups one day's notifications under messageDate; both fields stay null unless set from outside,
 * so check the list before iterating.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * The notifications of one day.
 */
public class NotificationData {
    private String messageDate;
    private List<NotificationList> notificationList;

    public String getMessageDate() {
        return messageDate;
    }

    public List<NotificationList> getNotificationList() {
        return notificationList;
    }
}
