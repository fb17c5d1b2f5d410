package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * MESSAGE_SCHEDULE: a page of a shift's messages, the newest first; messageID is the paging
 * cursor (the oldest message of the previous page; null for the newest page).
 */
public class MessageScheduleRequest extends AbstractRequest {
    private String shiftID;
    private String messageID;

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
