/*
 * Collects the URLs of the banner's optimal portrait and landscape images and its close icon,
 * fetches them through an ImageLoader, and attaches the cached bitmaps once loading completes.
 * handleShow and handleClick pass the banner to adData, so its impression and click stats are
 * sent. dismiss only notifies the listener. setListener should be called before load, because load
 * calls onLoad at once when there is nothing to fetch.
 */
package ru.pelraro.android.mytarget.core.facades;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.net.ImageLoader;
import ru.pelraro.android.mytarget.core.utils.ImageCache;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

/**
 * A fullscreen image ad: loads the banner's optimal portrait and landscape images and its close
 * icon, then calls onLoad.
 */
public class InterstitialImageAd implements FSMyTargetAd {
    private FSAdListener listener;
    private FSImageBanner banner;
    private AdData adData;
    private Context context;
    private Bitmap closeImageBitmap;

    public InterstitialImageAd(FSImageBanner banner, AdData adData, Context context) {
        this.banner = banner;
        this.adData = adData;
        this.context = context;
    }

    public void load() {
        final ImageData portrait = banner.getOptimalPortraitImage();
        final ImageData landscape = banner.getOptimalLandscapeImage();
        // An empty close icon is left out of the request below, so closeImageBitmap then stays
        // null.
        final String closeIcon = banner.getCloseIcon();
        List<String> requestImages = new ArrayList<>();
        // Either image may be absent; only those present are requested.
        if (portrait != null) {
            requestImages.add(portrait.getUrl());
        }
        if (landscape != null) {
            requestImages.add(landscape.getUrl());
        }
        if (!TextUtils.isEmpty(closeIcon)) {
            requestImages.add(closeIcon);
        }
        // Nothing to fetch, so load is reported at once.
        if (requestImages.isEmpty()) {
            if (listener != null) {
                listener.onLoad(this);
            }
            return;
        }
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.setListener(new ImageLoader.LoaderListener() {
            public void onComplete(List imagesUrls) {
                // Only URLs the loader reports as done are read from the cache. A URL it leaves
                // out leaves that image without a bitmap, yet onLoad is still called.
                if (portrait != null && imagesUrls.contains(portrait.getUrl())) {
                    portrait.setBitmap((Bitmap) ImageCache.getCache().get(portrait.getUrl()));
                }
                if (landscape != null && imagesUrls.contains(landscape.getUrl())) {
                    landscape.setBitmap((Bitmap) ImageCache.getCache().get(landscape.getUrl()));
                }
                if (imagesUrls.contains(closeIcon)) {
                    closeImageBitmap = (Bitmap) ImageCache.getCache().get(closeIcon);
                }
                if (listener != null) {
                    listener.onLoad(InterstitialImageAd.this);
                }
            }
        });
        imageLoader.loadImages(requestImages, context);
    }

    public FSImageBanner getBanner() {
        return banner;
    }

    public Bitmap getCloseImageBitmap() {
        return closeImageBitmap;
    }

    /**
     * Sends the banner's impression stats; does nothing when no AdData was given.
     */
    public void handleShow() {
        if (adData != null) {
            adData.adShowsHandler(banner, context);
        }
    }

    /**
     * adData records the click before the listener hears of it.
     */
    public void handleClick() {
        if (adData != null) {
            adData.handleClick(banner, context);
        }
        if (listener != null) {
            listener.onClick(this);
        }
    }

    /**
     * Only tells the listener; it sends no stats and changes no state.
     */
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    public void setListener(FSAdListener listener) {
        this.listener = listener;
    }
}
