package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * Extends a quick request into an ongoing service with its worker (QUICK_REQUEST_EXTEND_SERVICE).
 */
public class ExtendServiceRequest extends AbstractRequest {
    private String requestID;
    private String workerUserID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setWorkerUserID(String workerUserID) {
        this.workerUserID = workerUserID;
    }
}
