package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * A check-in of the worker at a client, at a position, posted to CHECK_IN (Utility.requestCheckinApi).
 */
public class CheckInLocationRequest extends AbstractRequest {
    private String clientID;
    private String longitude;
    private String latitude;
    /** True when the worker chose the place by hand (the map), false for an automatic check-in. */
    private boolean isManual;

    public CheckInLocationRequest(String clientID, String longitude, String latitude, boolean isManual) {
        this.clientID = clientID;
        this.longitude = longitude;
        this.latitude = latitude;
        this.isManual = isManual;
    }
}
