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

    /** One comment: who wrote it, when, and what, as a feed post's comment has them. */
    public static class CommentData extends com.fenlano.android.hayyloapp.conn.appfront.respone.data.CommentData {
    }
}
