package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SOCIAL_POST_DETAIL (the post with its comments) and SOCIAL_POST_DELETE: one post by its id.
 */
public class SocialRequest extends AbstractRequest {
    private String socialID;

    public void setSocialID(String socialID) {
        this.socialID = socialID;
    }
}
