package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * When the worker last checked in at a client (or left the client's list): the client's id and a
 * "yyyy-MM-dd HH:mm:ss" time, kept by LocationDataHelper.
 */
public class LocationLocal {
    private String userId;
    private String dataLocal;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDataLocal() {
        return dataLocal;
    }

    public void setDataLocal(String dataLocal) {
        this.dataLocal = dataLocal;
    }
}
