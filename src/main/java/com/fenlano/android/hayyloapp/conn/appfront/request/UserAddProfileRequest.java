/*
 * Write-only body carrying one email address, set through its only setter.
 */
package com.fenlano.android.hayyloapp.conn.appfront.request;

public class UserAddProfileRequest extends AbstractRequest {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
