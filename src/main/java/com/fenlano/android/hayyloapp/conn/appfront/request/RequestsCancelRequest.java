package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * REQUESTS_CANCEL: the worker withdraws from a request he applied for or was given.
 */
public class RequestsCancelRequest extends AbstractRequest {
    private String requestID;
    private String workerID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setWorkerID(String workerID) {
        this.workerID = workerID;
    }
}
