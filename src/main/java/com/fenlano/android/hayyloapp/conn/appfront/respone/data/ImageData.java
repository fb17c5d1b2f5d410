package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.io.Serializable;

/**
 * An image to show full screen, by its URL; handed to the image viewer in a list.
 */
public class ImageData implements Serializable {
    private String imagePath;

    public ImageData(String imagePath) {
        this.imagePath = imagePath;
    }
}
