package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * One person the user may post about (a client): name and id.
 */
public class SocialPostToTypeList {
    private String name;
    private int postToID;

    public SocialPostToTypeList(String name, int postToID) {
        this.name = name;
        this.postToID = postToID;
    }

    public String getName() {
        return name;
    }

    public int getPostToID() {
        return postToID;
    }
}
