package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * DECLINE: the worker declines the request offered to him.
 */
public class DeclineRequest extends AbstractRequest {
    private String requestID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
}
