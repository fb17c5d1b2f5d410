/*
 * Holds one notification's text, time and read state, plus ids of the request, shift, task, post,
 * offer or worker it concerns; only the read flag can change after parsing.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * One notification: its text, read state, and the ids of what its message type points at.
 */
public class NotificationList {
    private int notificationID;
    private int messageType;
    private String message;
    private String messageTime;
    /**
     * An int flag, not a boolean; setIsRead lets a caller change it locally, which alters only
     * this object.
     */
    private int isRead;
    private int isRating;
    /**
     * requestID and workerUserID are ints and read 0 when unset, while the other ids are Strings
     * and read null.
     */
    private int requestID;
    private String shiftID;
    private String taskId;
    private String socialFeedID;
    private String offerID;
    private int workerUserID;

    public int getNotificationID() {
        return notificationID;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsRating() {
        return isRating;
    }

    public int getRequestID() {
        return requestID;
    }

    public String getShiftID() {
        return shiftID;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getSocialFeedID() {
        return socialFeedID;
    }

    public String getOfferID() {
        return offerID;
    }

    public int getWorkerUserID() {
        return workerUserID;
    }
}
