/*
 * Receives the image loader's completion callback for an InterstitialPromoAd. It copies each
 * loaded bitmap from the shared ImageCache onto the matching image of the ad's banner. It reads
 * and writes the ad's package-visible banner, listener and loading flags directly, so it shares
 * that state with the video callback in InterstitialPromoAd, and whichever callback finishes last
 * calls onLoad.
 */
package ru.pelraro.android.mytarget.core.facades;

import android.graphics.Bitmap;

import java.util.List;

import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;
import ru.pelraro.android.mytarget.core.net.ImageLoader;
import ru.pelraro.android.mytarget.core.utils.ImageCache;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

class ImageLoadListener implements ImageLoader.LoaderListener {
    /**
     * Ad whose banner, listener and loading flags this callback reads and updates; set once at
     * construction.
     */
    final InterstitialPromoAd ad;

    ImageLoadListener(InterstitialPromoAd ad) {
        this.ad = ad;
    }

    /**
     * A bitmap is taken from the cache only when its URL appears in imagesUrls; an image whose URL
     * is absent keeps its current bitmap.
     */
    public void onComplete(List imagesUrls) {
        // getIcon() and getImage() must return non-null objects, since their URLs are read here
        // without a check.
        String iconUrl = this.ad.banner.getIcon().getUrl();
        String imageUrl = this.ad.banner.getImage().getUrl();
        if (iconUrl != null && imagesUrls.contains(iconUrl)) {
            this.ad.banner.getIcon().setBitmap((Bitmap) ImageCache.getCache().get(iconUrl));
        }
        if (imageUrl != null && imagesUrls.contains(imageUrl)) {
            this.ad.banner.getImage().setBitmap((Bitmap) ImageCache.getCache().get(imageUrl));
        }
        // The video preview and the three HD icons are optional, so each is null-checked before
        // its URL is read.
        VideoBanner videoBanner = this.ad.banner.getVideoBanner();
        if (!(videoBanner == null || videoBanner.getPreview() == null)) {
            String previewUrl = videoBanner.getPreview().getUrl();
            if (previewUrl != null && imagesUrls.contains(previewUrl)) {
                this.ad.banner.getVideoBanner().getPreview().setBitmap((Bitmap) ImageCache.getCache().get(previewUrl));
            }
        }
        ImageData closeIcon = this.ad.banner.getCloseIconHD();
        if (closeIcon != null) {
            String closeIconUrl = closeIcon.getUrl();
            if (closeIconUrl != null && imagesUrls.contains(closeIconUrl)) {
                this.ad.banner.getCloseIconHD().setBitmap((Bitmap) ImageCache.getCache().get(closeIconUrl));
            }
        }
        ImageData playIcon = this.ad.banner.getPlayIconHD();
        if (playIcon != null) {
            String playIconUrl = playIcon.getUrl();
            if (playIconUrl != null && imagesUrls.contains(playIconUrl)) {
                this.ad.banner.getPlayIconHD().setBitmap((Bitmap) ImageCache.getCache().get(playIconUrl));
            }
        }
        ImageData replayIcon = this.ad.banner.getReplayIconHD();
        if (replayIcon != null) {
            String replayIconUrl = this.ad.banner.getReplayIconHD().getUrl();
            if (replayIconUrl != null && imagesUrls.contains(replayIconUrl)) {
                this.ad.banner.getReplayIconHD().setBitmap((Bitmap) ImageCache.getCache().get(replayIconUrl));
            }
        }
        // While the video is still loading, onLoad is left to the video callback, which checks
        // imagesLoading.
        if (!this.ad.videoLoading && this.ad.listener != null) {
            this.ad.listener.onLoad(this.ad);
        }
        // Cleared after the check above, so a video that finishes later sees imagesLoading as
        // false and reports the load itself.
        this.ad.imagesLoading = false;
    }
}
