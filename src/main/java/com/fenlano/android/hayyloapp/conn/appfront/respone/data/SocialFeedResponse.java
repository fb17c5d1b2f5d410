package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * SOCIAL_FEED_LIST: the posts of the feed, newest first.
 */
public class SocialFeedResponse {
    private List<SocialData> socialData;

    public List<SocialData> getSocialData() {
        return socialData;
    }
}
