package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * REQUESTS_DETAIL's answer as the worker's request detail (RequestDetailFragment) reads it: the
 * request's status for this worker, its kind (one-off or ongoing), whether it is for a free or a paid
 * worker (then with an hourly rate), its start date against the server's date, its map and shift.
 */
public class Requests {
    public static final int REQUEST_STATUS_NOT_YET_APPLIED = 1;
    public static final int REQUEST_STATUS_ACCEPTED = 2;
    public static final int REQUEST_STATUS_COMPLETED = 4;
    public static final int REQUEST_STATUS_CANCEL = 5;
    public static final int REQUEST_STATUS_APPLIED = 6;
    public static final int REQUEST_STATUS_PAID = 7;
    public static final int REQUEST_STATUS_END_ASSIGNMENT = 9;

    public static final int REQUEST_TYPE_ONE_OFF = 1;
    public static final int REQUEST_TYPE_ON_GOING = 2;

    public static final int REQUEST_WORKER_TYPE_PAID = 1;
    public static final int REQUEST_WORKER_TYPE_FREE = 2;

    /** isPaid of a request that has been paid. */
    public static final int REQUEST_PAID = 1;

    public int requestID;
    public int status;
    public int requestType;
    public int workerType;
    public int isPaid;
    public String hourlyRate;
    /** "yyyy-MM-dd". */
    public String startDate;
    /** The server's date, "yyyy-MM-dd". */
    public String serverDateTime;
    public String mapUrl;
    public int shiftID;

    public int getStatus() {
        return status;
    }

    public String getHourlyRate() {
        return hourlyRate;
    }

    public void setHourlyRate(String hourlyRate) {
        this.hourlyRate = hourlyRate;
    }
}
