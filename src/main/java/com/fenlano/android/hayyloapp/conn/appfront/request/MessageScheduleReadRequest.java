package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * MESSAGE_READ: the user has read a shift's messages up to messageID.
 */
public class MessageScheduleReadRequest extends AbstractRequest {
    private String shiftID;
    private String messageID;

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
