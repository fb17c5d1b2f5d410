package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * The USER_GET_TOKEN_CLIENT answer: the token the Braintree drop-in is opened with.
 */
public class UserGetClientTokenResponse {
    private String clientToken;

    public String getClientToken() {
        return clientToken;
    }
}
