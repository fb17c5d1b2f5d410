package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SOCIAL_TEAM_LIST: whom a user may post to about a client.
 */
public class SocialTeamListRequest extends AbstractRequest {
    private String clientUserID;

    public void setClientUserID(String clientUserID) {
        this.clientUserID = clientUserID;
    }
}
