package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * MESSAGE_POST_WORKER: posts a message on a request; toUserID names the worker a client writes to
 * (not sent by the worker, whose messages go to the request's client).
 */
public class MessagePostRequest extends AbstractRequest {
    private String requestID;
    private String messageContent;
    private String toUserID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setToUserID(String toUserID) {
        this.toUserID = toUserID;
    }
}
