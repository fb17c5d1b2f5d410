package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * MESSAGE_WORKER: a page of a request's messages, the newest first; messageID is the paging
 * cursor (the oldest message of the previous page; null for the newest page).
 */
public class MessageWorkerRequest extends AbstractRequest {
    private String requestID;
    private String messageID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
