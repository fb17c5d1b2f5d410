package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * TASK_DETAIL, TASK_IT, TASK_COMPLETE, TASK_DELETE, TASK_COMMENT_LIST: one task by its id.
 */
public class TaskRequest extends AbstractRequest {
    private String taskID;

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }
}
