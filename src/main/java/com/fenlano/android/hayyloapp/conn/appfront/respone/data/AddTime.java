package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * The ADD_TIME answer: a shift's time entry. timeSpent is in decimal hours (1.5 = 1 h 30 min);
 * requestDate is "yyyy-MM-dd"; workerType 1 is a paid worker, 2 a free one.
 */
public class AddTime {
    private String requestTitle;
    private String requestDate;
    private String clientName;
    private int workerType;
    private float timeSpent;
    private String hourlyRate;
    private float total;
    private int workerRating;
    private String comments;

    public String getRequestTitle() {
        return requestTitle;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getClientName() {
        return clientName;
    }

    public int getWorkerType() {
        return workerType;
    }

    public float getTimeSpent() {
        return timeSpent;
    }

    public String getHourlyRate() {
        return hourlyRate;
    }

    public float getTotal() {
        return total;
    }

    public int getWorkerRating() {
        return workerRating;
    }

    public String getComments() {
        return comments;
    }
}
