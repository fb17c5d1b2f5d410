package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * REQUEST_POST_LIKE: likeType 1 likes the post, 2 takes the like back, 3 welcomes.
 */
public class SocialLikeRequest extends AbstractRequest {
    private String socialId;
    private String likeType;

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }
}
