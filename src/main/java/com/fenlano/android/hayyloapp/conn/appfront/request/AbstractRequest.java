package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * The posted fields every signed-in request shares. Requests are flat: GsonRequest turns their
 * fields into the form body.
 */
public class AbstractRequest {
    protected String userID;

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
