package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SOCIAL_POST: a post to the feed about a client (postToID) for a team (postToType); postType 1
 * text, 2 images, 3 video. imageContent and videoContent are JSON lists of ImageUrl and VideoUrl.
 */
public class SocialPostRequest extends AbstractRequest {
    private String postType;
    private String textContent;
    private String postToType;
    private String postToID;
    private String videoContent;
    private String imageContent;

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setPostToType(String postToType) {
        this.postToType = postToType;
    }

    public void setPostToID(String postToID) {
        this.postToID = postToID;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }

    /** An uploaded image's URL; uuid names the picked picture it came from. */
    public static class ImageUrl {
        private String url;
        private String uuid;

        public ImageUrl(String url, String uuid) {
            this.url = url;
            this.uuid = uuid;
        }

        public String getUuid() {
            return uuid;
        }
    }

    /** An uploaded video's URL. */
    public static class VideoUrl {
        private String url;

        public VideoUrl(String url) {
            this.url = url;
        }
    }
}
