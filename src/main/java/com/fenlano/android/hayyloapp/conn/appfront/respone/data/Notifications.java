package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * One page of notifications, grouped by day, with the user's unread count.
 */
public class Notifications {
    /** Paging cursor: the date of the page's last notification, sent back for the next page. */
    private String notificationDate;
    /** True while older pages remain. */
    private boolean isLoadMore;
    private int countUnreadNotification;
    private List<NotificationData> notificationData;

    public String getNotificationDate() {
        return notificationDate;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public int getCountUnreadNotification() {
        return countUnreadNotification;
    }

    public List<NotificationData> getNotificationData() {
        return notificationData;
    }
}
