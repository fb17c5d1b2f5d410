package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.io.Serializable;

/**
 * An image to show full screen, by its URL; handed to the image viewer in a list. In the feed's
 * answers it also has its size in pixels, which lays out a post's pictures.
 */
public class ImageData implements Serializable {
    private String imagePath;
    private int width;
    private int height;

    public ImageData(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
