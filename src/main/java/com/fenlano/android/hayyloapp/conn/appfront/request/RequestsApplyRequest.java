package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * REQUESTS_APPLY: the worker applies for an open request, a paid worker at the hourly rate he asks.
 */
public class RequestsApplyRequest extends AbstractRequest {
    private String requestID;
    private String workerID;
    private String rateApplied;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setWorkerID(String workerID) {
        this.workerID = workerID;
    }

    public void setRateApplied(String rateApplied) {
        this.rateApplied = rateApplied;
    }
}
