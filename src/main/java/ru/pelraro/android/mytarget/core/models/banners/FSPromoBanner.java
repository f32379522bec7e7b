/*
 * Holds a fullscreen promo banner's images and the VideoBanner attached to it. The icon and main
 * image are built lazily from the link and size fields that Banner supplies. The HD close, play
 * and replay icons and the video banner come in through setters and stay null until set.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class FSPromoBanner extends Banner {
    private ImageData icon;
    private ImageData image;
    private ImageData closeIconHD;
    private ImageData playIconHD;
    private ImageData replayIconHD;
    /**
     * Null until setVideoBanner runs. getVideoBanner then returns that same object.
     */
    private VideoBanner videoBanner;

    public FSPromoBanner(String id, String type) {
        super(id, type);
    }

    /**
     * Made from the parsed link and size on first use; the same object then carries the loaded
     * bitmap.
     */
    public ImageData getIcon() {
        if (icon == null) {
            icon = new ImageData(iconLink, iconWidth, iconHeight);
        }
        return icon;
    }

    public ImageData getImage() {
        // Like getIcon, the image is built once from imageLink, imageWidth and imageHeight.
        // Changing those fields afterwards does not reach the object already made.
        if (image == null) {
            image = new ImageData(imageLink, imageWidth, imageHeight);
        }
        return image;
    }

    public ImageData getCloseIconHD() {
        return closeIconHD;
    }

    public void setCloseIconHD(ImageData closeIconHD) {
        this.closeIconHD = closeIconHD;
    }

    public ImageData getPlayIconHD() {
        return playIconHD;
    }

    public void setPlayIconHD(ImageData playIconHD) {
        this.playIconHD = playIconHD;
    }

    public ImageData getReplayIconHD() {
        return replayIconHD;
    }

    public void setReplayIconHD(ImageData replayIconHD) {
        this.replayIconHD = replayIconHD;
    }

    public VideoBanner getVideoBanner() {
        return videoBanner;
    }

    public void setVideoBanner(VideoBanner videoBanner) {
        this.videoBanner = videoBanner;
    }
}
