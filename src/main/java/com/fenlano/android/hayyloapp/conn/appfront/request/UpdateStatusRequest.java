package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * Marks one of the user's notifications read.
 */
public class UpdateStatusRequest extends AbstractRequest {
    private String messageID;

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
