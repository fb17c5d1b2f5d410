package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The worker's clients with their positions, as CLIENT_LIST answers them.
 */
public class ClientLocationResponse {
    private List<ClientLocationData> clientData = new ArrayList<>();

    public List<ClientLocationData> getClientData() {
        return clientData;
    }
}
