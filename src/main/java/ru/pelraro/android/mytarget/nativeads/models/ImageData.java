/*
 * A mutable image holder whose URL and size are fixed at construction. The one-argument
 * constructor leaves width and height at 0. The bitmap starts null and is filled through setBitmap
 * after loading.
 */
package ru.pelraro.android.mytarget.nativeads.models;

import android.graphics.Bitmap;

/**
 * An image's URL and size, and its bitmap once loaded.
 */
public class ImageData {
    private String url;
    private int width;
    private int height;
    private Bitmap bitmap;

    public ImageData(String url) {
        this.url = url;
    }

    public ImageData(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
