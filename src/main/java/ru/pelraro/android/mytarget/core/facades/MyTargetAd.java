package ru.pelraro.android.mytarget.core.facades;

/**
 * An ad that an ActivityAdEngine shows.
 */
public interface MyTargetAd {
}
