package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * QUICK_REQUEST_SERVICE_CONFLICT: the worker's shifts that clash with making a quick request an ongoing service.
 */
public class ServiceConflictRequest extends AbstractRequest {
    private String requestID;
    private String workerUserID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setWorkerUserID(String workerUserID) {
        this.workerUserID = workerUserID;
    }
}
