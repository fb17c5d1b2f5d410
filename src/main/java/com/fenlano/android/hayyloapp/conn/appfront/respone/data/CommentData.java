/*
 * Read-only comment data: four string fields with getters only. createdDate stays a string, so
 * nothing here parses or formats it.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * One comment under a post of the feed.
 */
public class CommentData {
    private String userName;
    private String avatar;
    private String content;
    private String createdDate;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
