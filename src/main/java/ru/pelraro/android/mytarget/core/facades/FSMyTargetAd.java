package ru.pelraro.android.mytarget.core.facades;

/**
 * A fullscreen ad.
 */
public interface FSMyTargetAd extends MyTargetAd {
}
