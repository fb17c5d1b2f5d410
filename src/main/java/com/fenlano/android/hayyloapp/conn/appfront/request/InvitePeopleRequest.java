package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * PEOPLE_LIST: the people a user has invited to the client's feed.
 */
public class InvitePeopleRequest extends AbstractRequest {

    public InvitePeopleRequest(String userID) {
        this.userID = userID;
    }
}
