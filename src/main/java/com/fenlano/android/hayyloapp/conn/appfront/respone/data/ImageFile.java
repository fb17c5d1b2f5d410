package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * An upload under way (its transfer id) and the URL the file will have once stored.
 */
public class ImageFile {
    private final int idFile;
    private final String urlFile;

    public ImageFile(int idFile, String urlFile) {
        this.idFile = idFile;
        this.urlFile = urlFile;
    }

    public int getIdFile() {
        return idFile;
    }

    public String getUrlFile() {
        return urlFile;
    }
}
