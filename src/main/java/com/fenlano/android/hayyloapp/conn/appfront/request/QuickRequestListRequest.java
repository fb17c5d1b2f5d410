package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * One page of the user's quick requests (QUICK_REQUEST_LIST). A null requestID asks for the first
 * page; otherwise it carries the ID of the last request received, and the page after it is answered.
 */
public class QuickRequestListRequest extends AbstractRequest {
    private String requestID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
}
