/*
 * Holds one feed post as read from a server answer, mostly read-only. Only likeType and totalLike
 * have setters, so a like tap can update the post in place. The two post-to values come back as
 * empty strings instead of null. The two int flags are read as booleans that are true only for 1.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * One post of the feed. socialType: 1 text, 2 images, 3 video, 4 welcome, 5 check-in map,
 * 6 (or 0) check-in picture, 7 worker update, 8 offer. likeType is what the user's next like tap
 * sends: 1 like (not liked yet), 2 take the like back; 3 after a welcome.
 */
public class SocialData {
    private String socialID;
    private String socialType;
    private String userName;
    private String avatar;
    private String createdDate;
    private String socialDateTime;
    private String socialTitle;
    private String postToVal;
    private String postToSubVal;
    private String videoPath;
    private String mapUrl;
    private int likeType;
    private int totalLike;
    private int totalComments;
    private int isDelete;
    private int isLikeCommentFeed;
    private List<ImageData> imageList;

    public String getSocialID() {
        return socialID;
    }

    public String getSocialType() {
        return socialType;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getSocialDateTime() {
        return socialDateTime;
    }

    public String getSocialTitle() {
        return socialTitle;
    }

    /**
     * A null value becomes "", so callers can show or compare it without a null check.
     * getPostToSubVal below does the same.
     */
    public String getPostToVal() {
        return postToVal == null ? "" : postToVal;
    }

    public String getPostToSubVal() {
        return postToSubVal == null ? "" : postToSubVal;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public int getLikeType() {
        return likeType;
    }

    /**
     * This and setTotalLike are the only setters, letting a shown post follow a like without being
     * fetched again.
     */
    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public boolean isDelete() {
        // True only for 1; a field missing from the answer keeps the int default 0 and reads
        // false.
        return isDelete == 1;
    }

    public boolean isLikeCommentFeed() {
        // Same rule as isDelete: only 1 reads true.
        return isLikeCommentFeed == 1;
    }

    public List<ImageData> getImageList() {
        return imageList;
    }
}
