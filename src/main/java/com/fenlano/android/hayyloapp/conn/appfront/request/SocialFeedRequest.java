package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SOCIAL_FEED_LIST: the posts about one client (clientUserID), or about all the user's clients when it is empty.
 */
public class SocialFeedRequest extends AbstractRequest {
    private String clientUserID;

    public void setClientUserID(String clientUserID) {
        this.clientUserID = clientUserID;
    }
}
