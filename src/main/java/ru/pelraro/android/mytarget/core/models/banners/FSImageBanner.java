/*
 * Holds a fullscreen image banner's close settings and two image lists, one for portrait and one
 * for landscape, which setters fill. getOptimalPortraitImage and getOptimalLandscapeImage both
 * pass their list to getOptimalImage. That method reads the system display metrics at call time,
 * so the image it picks follows the screen as it is now, not a stored size.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class FSImageBanner extends Banner {
    private boolean allowClose;
    private String closeIcon;
    /**
     * Starts empty so the getters return null rather than fail before any setter runs. The setters
     * replace the list by reference.
     */
    private List<ImageData> portraitImages = new ArrayList<>();
    private List<ImageData> landscapeImages = new ArrayList<>();

    public FSImageBanner(String id, String type) {
        super(id, type);
    }

    /**
     * The image whose width is nearest the screen's width in that orientation. Null entries (images
     * parsed without a link or size) are passed over; null when none is left.
     */
    private static ImageData getOptimalImage(List<ImageData> images, boolean landscape) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Landscape is matched against the longer screen side and portrait against the shorter,
        // whichever way the device is held now. On a 1080x1920 screen, landscape aims at 1920 and
        // portrait at 1080.
        int width = landscape ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
        ImageData optimal = null;
        for (ImageData image : images) {
            // Strict less-than keeps the earlier of two equally near images. With a target of 1080
            // and widths 720 and 1440, both differ by 360, so 720 stays.
            if (image != null && (optimal == null || Math.abs(image.getWidth() - width) < Math.abs(optimal.getWidth() - width))) {
                optimal = image;
            }
        }
        return optimal;
    }

    public ImageData getOptimalPortraitImage() {
        return getOptimalImage(portraitImages, false);
    }

    public ImageData getOptimalLandscapeImage() {
        return getOptimalImage(landscapeImages, true);
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public String getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(String closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setPortraitImages(List<ImageData> portraitImages) {
        this.portraitImages = portraitImages;
    }

    public void setLandscapeImages(List<ImageData> landscapeImages) {
        this.landscapeImages = landscapeImages;
    }
}
