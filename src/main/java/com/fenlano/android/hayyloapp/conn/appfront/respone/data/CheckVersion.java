/*
 * Read-only data: three fields with getters and no setters; force is a string, not a boolean.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

public class CheckVersion {
    private int newest;
    private String force;
    private String URL;

    public int getNewest() {
        return newest;
    }

    public String getForce() {
        return force;
    }

    public String getURL() {
        return URL;
    }
}
