/*
 * Wraps a full-screen promo banner and its AdData as an FSMyTargetAd. load() gathers the banner's
 * image URLs and picks one video file, then starts an ImageLoader and a VideoLoader. It calls the
 * listener's onLoad once neither loader is still running. The loaders report back through
 * ImageLoadListener and the inner video listener, which share the imagesLoading and videoLoading
 * flags with load(). Clicks, shows and stats are forwarded to AdData with the stored Context.
 * setListener must be called before load(), because a banner with nothing to fetch reports onLoad
 * synchronously inside load().
 */
package ru.pelraro.android.mytarget.core.facades;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;
import ru.pelraro.android.mytarget.core.net.ImageLoader;
import ru.pelraro.android.mytarget.core.net.VideoLoader;
import ru.pelraro.android.mytarget.core.utils.ImageCache;
import ru.pelraro.android.mytarget.core.utils.LruCache;
import ru.pelraro.android.mytarget.core.utils.VideoUtils;

public class InterstitialPromoAd implements FSMyTargetAd {
    /**
     * Quality value passed to VideoUtils.chooseBestMediaFile when picking the single media file to
     * download.
     */
    private static final int DEFAULT_VIDEO_QUALITY = 360;

    /**
     * Package-visible so that ImageLoadListener can call onLoad.
     */
    FSAdListener listener;
    FSPromoBanner banner;
    private AdData adData;
    private Context context;
    private ImageLoader.LoaderListener imageListener = new ImageLoadListener(this);
    private VideoLoader.LoaderListener videoListener = new VideoLoader.LoaderListener() {
        // Stores the loaded URL as the banner's cached video file, and reports onLoad only if the
        // images have already finished.
        public void onVideoLoaded(String url) {
            InterstitialPromoAd.this.videoLoading = false;
            if (banner != null) {
                banner.getVideoBanner().getCachedVideoFile().setUrl(url);
                if (!imagesLoading && listener != null) {
                    listener.onLoad(InterstitialPromoAd.this);
                }
            }
        }

        // On failure the cached video file gets sourceUrl instead. The load is still reported, and
        // the video error stat URL is sent through handleStat.
        public void onVideoLoadingFailed(String sourceUrl) {
            InterstitialPromoAd.this.videoLoading = false;
            banner.getVideoBanner().getCachedVideoFile().setUrl(sourceUrl);
            if (!imagesLoading && listener != null) {
                listener.onLoad(InterstitialPromoAd.this);
            }
            InterstitialPromoAd.this.handleStat(InterstitialPromoAd.this.banner, InterstitialPromoAd.this.banner.getVideoBanner().getVideoErrorStatUrl());
        }
    };
    private VideoLoader videoLoader;
    private ImageLoader imageLoader;
    /**
     * Set in load() and cleared by the loader callbacks. Only the path that finds the other flag
     * false calls onLoad.
     */
    boolean imagesLoading;
    boolean videoLoading;

    public InterstitialPromoAd(FSPromoBanner banner, AdData adData, Context context) {
        this.banner = banner;
        this.adData = adData;
        this.context = context;

        Tracer.i("InterstitialPromoAd created. Version: 4.0.16");
    }

    /**
     * Removes the icon and image bitmaps from the shared ImageCache by their URLs, skipping null
     * URLs.
     */
    public void destroy() {
        if (this.banner != null) {
            String iconUrl = this.banner.getIcon().getUrl();
            String imageUrl = this.banner.getImage().getUrl();
            LruCache cache = ImageCache.getCache();
            if (iconUrl != null) {
                cache.remove(iconUrl);
            }
            if (imageUrl != null) {
                cache.remove(imageUrl);
            }
        }
    }

    public void dismiss() {
        if (this.listener != null) {
            this.listener.onDismiss(this);
        }
    }

    public FSPromoBanner getBanner() {
        return banner;
    }

    /**
     * AdData handles the click with the banner and context before the listener hears of it.
     */
    public void handleClick() {
        if (this.adData != null) {
            this.adData.handleClick(this.banner, this.context);
        }
        if (this.listener != null) {
            this.listener.onClick(this);
        }
    }

    public void handleProgressStat(VideoBanner videoBanner, Set stats, float position) {
        if (videoBanner != null) {
            this.adData.progressStatHandler(videoBanner, stats, position, this.context);
        }
    }

    public void handleShow() {
        if (this.adData != null) {
            this.adData.adShowsHandler(this.banner, this.context);
        }
    }

    public void handleStat(Banner banner, String url) {
        if (banner != null) {
            this.adData.statHandler(banner, url, this.context);
        }
    }

    /**
     * Always true.
     */
    public boolean hasAds() {
        return true;
    }

    public void load() {
        // Reset so that a repeated load starts with neither loader counted as running.
        this.videoLoading = false;
        this.imagesLoading = false;
        String videoUrl = null;
        List<String> requestImages = new ArrayList();
        // The image and icon URLs only need to be non-null. The preview and HD icon URLs below
        // must also be non-empty.
        if (this.banner.getImage().getUrl() != null) {
            requestImages.add(this.banner.getImage().getUrl());
        }
        if (this.banner.getIcon().getUrl() != null) {
            requestImages.add(this.banner.getIcon().getUrl());
        }
        this.imageLoader = new ImageLoader();
        this.imageLoader.setListener(this.imageListener);
        VideoBanner videoBanner = this.banner.getVideoBanner();
        if (videoBanner != null) {
            if (videoBanner.getPreview() != null && !TextUtils.isEmpty(videoBanner.getPreview().getUrl())) {
                requestImages.add(videoBanner.getPreview().getUrl());
            }
            // A VideoLoader exists only when the banner has a video. videoUrl is set only here, so
            // videoLoading can become true only in this case.
            this.videoLoader = new VideoLoader();
            this.videoLoader.setListener(this.videoListener);
            // chooseBestMediaFile must return a media file here, since getUrl() is called on its
            // result without a check.
            videoUrl = VideoUtils.chooseBestMediaFile(videoBanner.getMediaFiles(), DEFAULT_VIDEO_QUALITY).getUrl();
        }
        if (!(this.banner.getCloseIconHD() == null || TextUtils.isEmpty(this.banner.getCloseIconHD().getUrl()))) {
            requestImages.add(this.banner.getCloseIconHD().getUrl());
        }
        if (!(this.banner.getPlayIconHD() == null || TextUtils.isEmpty(this.banner.getPlayIconHD().getUrl()))) {
            requestImages.add(this.banner.getPlayIconHD().getUrl());
        }
        if (!(this.banner.getReplayIconHD() == null || TextUtils.isEmpty(this.banner.getReplayIconHD().getUrl()))) {
            requestImages.add(this.banner.getReplayIconHD().getUrl());
        }
        // Example: a banner with an image and an icon but no video gives two request URLs.
        // imagesLoading becomes true and videoLoading stays false, so ImageLoadListener reports
        // onLoad.
        if (!TextUtils.isEmpty(videoUrl)) {
            this.videoLoading = true;
        }
        if (requestImages.size() > 0) {
            this.imagesLoading = true;
        }
        // With nothing to fetch, onLoad fires immediately, before load() returns.
        if (!this.videoLoading && !this.imagesLoading && this.listener != null) {
            this.listener.onLoad(this);
        }
        // Both flags are set before either loader starts, so a callback that runs early still sees
        // whether the other load is pending.
        if (this.videoLoading) {
            this.videoLoader.loadVideo(videoUrl, this.context);
        }
        if (this.imagesLoading) {
            this.imageLoader.loadImages(requestImages, this.context);
        }
    }

    public void notifyVideoCompleted() {
        if (this.listener != null) {
            this.listener.onVideoCompleted(this);
        }
    }

    public void setListener(FSAdListener listener) {
        this.listener = listener;
    }
}
