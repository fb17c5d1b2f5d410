/*
 * Holds the user name, password, device token and device type for sign-in, next to the inherited
 * userID. Every setter only stores, so a field left unset stays null.
 */
package com.fenlano.android.hayyloapp.conn.appfront.request;

public class LoginRequest extends AbstractRequest {
    private String userName;
    private String password;
    private String deviceToken;
    private String deviceType;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
