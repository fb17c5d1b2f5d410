package com.fenlano.android.hayyloapp.util.listener;

/**
 * The end of a SocialFeedLiveListHelper refresh.
 */
public interface SocialFeedLiveListListenner {
    void onSuccess();

    void onFail();
}
