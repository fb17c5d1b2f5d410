package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SERVICE_REQUEST_COMMENT: a comment on a service request (actionType "2").
 */
public class ServiceRequestCommentRequest extends ServiceRequestDataRequest {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
