/*
 * Holds one comment's author name, author avatar, text and creation date as strings, and each
 * getter returns its field unchanged.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * A comment on a service request.
 */
public class ServiceRequestCommentData {
    private String userName;
    private String userAvatar;
    private String message;
    private String createdDate;

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
