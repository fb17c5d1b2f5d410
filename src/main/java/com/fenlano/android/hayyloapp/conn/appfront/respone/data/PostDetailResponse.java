package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * SOCIAL_POST_DETAIL: one post and its comments, oldest first.
 */
public class PostDetailResponse {
    private SocialData socialData;
    private List<CommentData> commentData;

    public SocialData getSocialData() {
        return socialData;
    }

    public List<CommentData> getCommentData() {
        return commentData;
    }
}
