/*
 * A Banner subclass with no fields of its own. Its constructor only passes id and type up.
 */
package ru.pelraro.android.mytarget.core.models.banners;

public class NativeAdBanner extends Banner {
    public NativeAdBanner(String id, String type) {
        super(id, type);
    }
}
