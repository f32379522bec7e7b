/*
 * Holds a media file's URL, pixel width and height and bitrate as given to the constructor; only
 * the URL can be replaced later.
 */
package ru.pelraro.android.mytarget.core.models;

public class MediaFile {
    private String url;
    private int width;
    private int height;
    private int bitrate;

    public MediaFile(String url, int width, int height, int bitrate) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
