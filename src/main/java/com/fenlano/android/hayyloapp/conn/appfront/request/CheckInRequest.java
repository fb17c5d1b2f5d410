package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * The worker's automatic check-in setting, posted to UPDATE_PROFILE.
 */
public class CheckInRequest extends AbstractRequest {
    private boolean isCheckIn;

    public void setIsCheckIn(boolean isCheckIn) {
        this.isCheckIn = isCheckIn;
    }
}
