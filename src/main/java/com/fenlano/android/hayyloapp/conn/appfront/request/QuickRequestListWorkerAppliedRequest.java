package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * QUICK_REQUEST_LIST_WORKER_APPLIED: the workers who applied for a quick request.
 */
public class QuickRequestListWorkerAppliedRequest extends AbstractRequest {
    private String requestID;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
}
