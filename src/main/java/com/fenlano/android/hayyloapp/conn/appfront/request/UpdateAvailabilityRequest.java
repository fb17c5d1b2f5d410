package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * AVAILABILITY_UPDATE: the hours the worker is available on one weekday (avaiDayKey), as "HH:mm".
 */
public class UpdateAvailabilityRequest extends AbstractRequest {
    private String avaiDayKey;
    private String avaiFrom;
    private String avaiTo;

    public void setAvaiDayKey(String avaiDayKey) {
        this.avaiDayKey = avaiDayKey;
    }

    public void setAvaiFrom(String avaiFrom) {
        this.avaiFrom = avaiFrom;
    }

    public void setAvaiTo(String avaiTo) {
        this.avaiTo = avaiTo;
    }
}
