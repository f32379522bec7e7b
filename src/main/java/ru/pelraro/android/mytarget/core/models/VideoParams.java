/*
 * A mutable holder for whether a section's video banners may be closed and the delay before that,
 * starting as false and 0.
 */
package ru.pelraro.android.mytarget.core.models;

/**
 * A section's defaults for its video banners.
 */
public class VideoParams {
    private boolean allowClose;
    private float allowCloseDelay;

    public boolean isAllowClose() {
        return allowClose;
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }
}
