package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * ADD_TIME_FEEDBACK: saves the worker's time on a shift with its total, rating and comments.
 * actionType "1" adds the entry, "2" updates it.
 */
public class AddTimeFeedbackRequest extends AbstractRequest {
    private String workerID;
    private String shiftID;
    private String timeSpent;
    private String total;
    private String rating;
    private String comments;
    private String actionType;

    public void setWorkerID(String workerID) {
        this.workerID = workerID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
