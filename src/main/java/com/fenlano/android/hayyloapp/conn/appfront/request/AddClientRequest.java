package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * A new reminder client of the user (CLIENT_CREATE), by name.
 */
public class AddClientRequest extends AbstractRequest {
    private String clientName;

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
}
