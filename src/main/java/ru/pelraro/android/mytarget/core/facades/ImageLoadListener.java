package ru.pelraro.android.mytarget.core.facades;

import android.graphics.Bitmap;

import java.util.List;

import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;
import ru.pelraro.android.mytarget.core.net.ImageLoader;
import ru.pelraro.android.mytarget.core.utils.ImageCache;
import ru.pelraro.android.mytarget.core.utils.LruCache;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

/**
 * Copies downloaded bitmaps from ImageCache into the banner's ImageData objects, for the
 * InterstitialPromoAd it was built with.
 */
class ImageLoadListener implements ImageLoader.LoaderListener {
    final InterstitialPromoAd ad;

    ImageLoadListener(InterstitialPromoAd ad) {
        this.ad = ad;
    }

    /**
     * imagesUrls lists the URLs the loader finished. Entries not in it keep whatever bitmap they
     * already had.
     */
    public void onComplete(List imagesUrls) {
        LruCache cache;
        String iconUrl = this.ad.banner.getIcon().getUrl();
        String imageUrl = this.ad.banner.getImage().getUrl();
        if (iconUrl != null && imagesUrls.contains(iconUrl)) {
            cache = ImageCache.getCache();
            this.ad.banner.getIcon().setBitmap((Bitmap) cache.get(iconUrl));
        }
        if (imageUrl != null && imagesUrls.contains(imageUrl)) {
            cache = ImageCache.getCache();
            this.ad.banner.getImage().setBitmap((Bitmap) cache.get(imageUrl));
        }
        VideoBanner videoBanner = this.ad.banner.getVideoBanner();
        if (!(videoBanner == null || videoBanner.getPreview() == null)) {
            String previewUrl = videoBanner.getPreview().getUrl();
            if (previewUrl != null && imagesUrls.contains(previewUrl)) {
                cache = ImageCache.getCache();
                this.ad.banner.getVideoBanner().getPreview().setBitmap((Bitmap) cache.get(previewUrl));
            }
        }
        ImageData closeIcon = this.ad.banner.getCloseIconHD();
        if (closeIcon != null) {
            String closeIconUrl = closeIcon.getUrl();
            if (closeIconUrl != null && imagesUrls.contains(closeIconUrl)) {
                cache = ImageCache.getCache();
                this.ad.banner.getCloseIconHD().setBitmap((Bitmap) cache.get(closeIconUrl));
            }
        }
        ImageData playImage = this.ad.banner.getPlayIconHD();
        if (playImage != null) {
            String playIconUrl = playImage.getUrl();
            if (playIconUrl != null && imagesUrls.contains(playIconUrl)) {
                cache = ImageCache.getCache();
                this.ad.banner.getPlayIconHD().setBitmap((Bitmap) cache.get(playIconUrl));
            }
        }
        ImageData replayIcon = this.ad.banner.getReplayIconHD();
        if (replayIcon != null) {
            String replayIconUrl = this.ad.banner.getReplayIconHD().getUrl();
            if (replayIconUrl != null && imagesUrls.contains(replayIconUrl)) {
                cache = ImageCache.getCache();
                this.ad.banner.getReplayIconHD().setBitmap((Bitmap) cache.get(replayIconUrl));
            }
        }
        // Fires onLoad only if the video is already done; otherwise the video callback fires it.
        // imagesLoading is still true while onLoad runs and is cleared only afterward.
        if (!this.ad.videoLoading && this.ad.listener != null) {
            this.ad.listener.onLoad(this.ad);
        }
        this.ad.imagesLoading = false;
    }
}
