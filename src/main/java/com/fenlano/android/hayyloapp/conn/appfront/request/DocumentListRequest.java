package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * DOCUMENT_LIST: the documents of one client (clientUserID), asked by a worker.
 */
public class DocumentListRequest extends AbstractRequest {
    private String clientUserID;

    public void setClientUserID(String clientUserID) {
        this.clientUserID = clientUserID;
    }
}
