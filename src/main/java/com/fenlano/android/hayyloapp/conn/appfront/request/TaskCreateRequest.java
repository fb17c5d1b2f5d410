/*
 * Write-only request body: nine string fields, each with a setter and none with a getter, so the
 * class does no checking or conversion of its own.
 */
package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * TASK_CREATE: a new task for a client; postType 1 text, 2 images, 3 video; imageContent and videoContent are JSON lists (SocialPostRequest.ImageUrl, VideoUrl).
 */
public class TaskCreateRequest extends AbstractRequest {
    private String postType;
    private String textContent;
    private String taskDate;
    private String taskTime;
    private String taskLocation;
    /**
     * Both content fields are plain strings, so the media lists must be turned into JSON text
     * before their setters are called.
     */
    private String videoContent;
    private String imageContent;
    /**
     * Same field as in SocialPostRequest, where it names the team that sees the post.
     */
    private String postToType;
    private String clientUserID;

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public void setTaskLocation(String taskLocation) {
        this.taskLocation = taskLocation;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }

    public void setPostToType(String postToType) {
        this.postToType = postToType;
    }

    public void setClientUserID(String clientUserID) {
        this.clientUserID = clientUserID;
    }
}
