package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * A file waiting for upload: its path, whether it is a thumbnail made from a picked picture, and
 * the date stamp its uploaded name carries.
 */
public class FileData {
    private final boolean thumbnail;
    private final String urlFile;
    private final String date;

    public FileData(boolean thumbnail, String urlFile, String date) {
        this.thumbnail = thumbnail;
        this.urlFile = urlFile;
        this.date = date;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public String getUrlFile() {
        return urlFile;
    }

    public String getDate() {
        return date;
    }
}
