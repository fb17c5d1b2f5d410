/*
 * Write-only body, shaped like the post comment request: setters fill the task id and comment
 * text, with no getters.
 */
package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * TASK_COMMENT_POST: a comment on a task.
 */
public class TakeCommentPostRequest extends AbstractRequest {
    private String taskID;
    private String content;

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
