package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * QUICK_REQUEST_SELECT_WORKER: the client chooses a worker who applied for the quick request, at
 * the request's frequency, preferred time, start date and duration.
 */
public class SelectWorkerRequest extends AbstractRequest {
    private String requestID;
    private String serviceID;
    private String workerUserID;
    private int frequency;
    private int preferredTime;
    private String startDate;
    private String duration;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setWorkerUserID(String workerUserID) {
        this.workerUserID = workerUserID;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setPreferredTime(int preferredTime) {
        this.preferredTime = preferredTime;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
