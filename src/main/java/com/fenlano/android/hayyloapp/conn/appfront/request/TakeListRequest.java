package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * TASK_LIST: the tasks posted for one client (clientUserID).
 */
public class TakeListRequest extends AbstractRequest {
    private String clientUserID;

    public void setClientUserID(String clientUserID) {
        this.clientUserID = clientUserID;
    }
}
