package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * TASK_COMMENT_LIST: a task's comments, oldest first.
 */
public class TaskCommentData {
    private List<CommentData> commentData;

    public List<CommentData> getCommentData() {
        return commentData;
    }

    /** One comment: who wrote it, when, and what. */
    public static class CommentData {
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
}
