package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * A task list answer (TASK_LIST, TASK_LIST_SHIFT): the tasks, each with its status ("1" open, "2" taken,
 * "3" complete).
 */
public class TakeListResponse {
    private List<TaskList> taskList;

    public List<TaskList> getTaskList() {
        return taskList;
    }

    /** One task: its id, text, date and time, status, and whether the user may delete it (1). */
    public static class TaskList {
        private String taskID;
        private String taskContent;
        private String taskDate;
        private String taskTime;
        private String taskStatus;
        private String taskLocation;
        private int isDelete;
        private boolean showHeader;

        public String getTaskID() {
            return taskID;
        }

        public String getTaskContent() {
            return taskContent;
        }

        public String getTaskDate() {
            return taskDate;
        }

        public String getTaskTime() {
            return taskTime;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getTaskLocation() {
            return taskLocation;
        }

        /** Whether the row opens its group with the list's heading. */
        public boolean isShowHeader() {
            return showHeader;
        }

        public boolean isDelete() {
            return isDelete == 1;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }
    }
}
