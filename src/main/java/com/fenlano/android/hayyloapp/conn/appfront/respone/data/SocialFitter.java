package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * A filter of the feed, kept by the application while the feed is shown.
 */
public class SocialFitter {
}
