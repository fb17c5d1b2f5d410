/*
 * Holds one service request's detail: its title, numeric status, dates, the assigned user, its
 * comment list, and three flags that say whether the cancel button, the done button and commenting
 * are offered. Only getServiceRequestStatus derives anything: it turns the numeric status into a
 * localized string through the given Context. Every other getter returns its field unchanged, and
 * the class never assigns its own fields.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.content.Context;

import com.fenlano.android.hayyloapp.R;

import java.util.List;

/**
 * SERVICE_REQUEST_DETAIL: a service request, its comments, and which of its actions the user has.
 */
public class RequestDetailData {
    /** serviceRequestStatus: new, done, cancelled. */
    public static final int STATUS_NEW = 1;
    /**
     * No constant exists for status 2, so a status of 2, like any other unlisted value, falls to
     * the default branch and its text is null.
     */
    public static final int STATUS_DONE = 3;
    public static final int STATUS_CANCELLED = 4;

    private String serviceRequestTitle;
    private int serviceRequestStatus;
    private String createdDate;
    private String scheduledDate;
    private String assignedUserID;
    private String assignedUserName;
    private String assignedUserAvatar;
    private List<ServiceRequestCommentData> commentData;
    /**
     * All three flags are primitives, so each is false when never set, which hides the matching
     * button or comment box.
     */
    private boolean isShowBtnCancel;
    private boolean isShowBtnDone;
    private boolean isComment;

    public String getServiceRequestTitle() {
        return serviceRequestTitle;
    }

    /** The status in words, or null for an unknown one. */
    public String getServiceRequestStatus(Context context) {
        // A status of 3 returns the done string. Any value other than 1, 3 or 4, including the 0
        // an unset int field holds, returns null, so callers must handle a null label.
        switch (serviceRequestStatus) {
            case STATUS_NEW:
                return context.getString(R.string.service_request_status_new);
            case STATUS_DONE:
                return context.getString(R.string.service_request_status_done);
            case STATUS_CANCELLED:
                return context.getString(R.string.service_request_status_cancelled);
            default:
                return null;
        }
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public String getAssignedUserID() {
        return assignedUserID;
    }

    public String getAssignedUserName() {
        return assignedUserName;
    }

    public String getAssignedUserAvatar() {
        return assignedUserAvatar;
    }

    /**
     * Returns the field itself, not a copy, so it is null when never set and any change to it
     * changes this object.
     */
    public List<ServiceRequestCommentData> getCommentData() {
        return commentData;
    }

    public boolean isShowBtnCancel() {
        return isShowBtnCancel;
    }

    public boolean isShowBtnDone() {
        return isShowBtnDone;
    }

    public boolean isComment() {
        return isComment;
    }
}
