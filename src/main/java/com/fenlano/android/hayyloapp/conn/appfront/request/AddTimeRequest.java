package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * ADD_TIME: the shift's time entry for this worker, with the total for the time spent given.
 */
public class AddTimeRequest extends AbstractRequest {
    private String workerID;
    private String shiftID;
    private String timeSpent;

    public void setWorkerID(String workerID) {
        this.workerID = workerID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }
}
