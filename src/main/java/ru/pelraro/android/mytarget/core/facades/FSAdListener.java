/*
 * Callbacks for a fullscreen ad's load, dismiss, click and video-completion events; each callback
 * is given the ad.
 */
package ru.pelraro.android.mytarget.core.facades;

/**
 * Hears a fullscreen ad's events.
 */
public interface FSAdListener {
    void onLoad(FSMyTargetAd ad);

    void onDismiss(FSMyTargetAd ad);

    void onClick(FSMyTargetAd ad);

    void onVideoCompleted(FSMyTargetAd ad);
}
