package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * A client's or family member's change notices ("1" on, "0" off), posted to UPDATE_CLIENT_FAF_PROFILE.
 */
public class UpdateProfileRequest extends AbstractRequest {
    private String isChangeNotification;

    public void setIsChangeNotification(String isChangeNotification) {
        this.isChangeNotification = isChangeNotification;
    }
}
