package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * TASK_LIKE: likeType 1 likes the task, 2 takes the like back.
 */
public class TakeLikeRequest extends AbstractRequest {
    private String taskID;
    private String likeType;

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }
}
