/*
 * The list has no initializer, so it is null until filled, unlike the list in
 * ClientLocationResponse, which starts empty.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * The REMINDER_CLIENT_LIST answer: the clients the user keeps reminders for.
 */
public class ClientListResponse {
    private List<ClientData> clientData;

    public List<ClientData> getClientData() {
        return clientData;
    }

    /**
     * One client: its id and name, both strings, read-only.
     */
    public static class ClientData {
        private String clientID;
        private String clientName;

        public String getClientID() {
            return clientID;
        }

        public String getClientName() {
            return clientName;
        }
    }
}
