package com.fenlano.android.hayyloapp.adapter.data;

/**
 * A picture picked for a post: its local file URL, an id of its own, and whether it still waits
 * (showDialog) before the post may be sent.
 */
public class SocialArticleData {
    private String uuid;
    private String urlLocal;
    private boolean showDialog;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrlLocal() {
        return urlLocal;
    }

    public void setUrlLocal(String urlLocal) {
        this.urlLocal = urlLocal;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
