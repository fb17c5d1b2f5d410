package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * The user's reminder clients (no clientID), or the client to take off that list (CLIENT_DELETE).
 */
public class ClientRequest extends AbstractRequest {
    private String clientID;

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }
}
