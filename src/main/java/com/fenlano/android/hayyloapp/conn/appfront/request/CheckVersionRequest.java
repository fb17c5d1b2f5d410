package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * Carries the device type for a version check, next to userID.
 */
public class CheckVersionRequest extends AbstractRequest {
    private String deviceType;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
