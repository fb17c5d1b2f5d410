/*
 * Write-only request body: two setters fill the post id and comment text, and no getter reads them
 * back.
 */
package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SOCIAL_POST_COMMENT: a comment on a post.
 */
public class SocialCommentRequest extends AbstractRequest {
    private String socialID;
    private String content;

    public void setSocialID(String socialID) {
        this.socialID = socialID;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
