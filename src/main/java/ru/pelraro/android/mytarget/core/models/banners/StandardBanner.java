/*
 * A Banner with one extra image field, assigned through setImage and otherwise left null.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class StandardBanner extends Banner {
    private ImageData image;

    public StandardBanner(String id, String type) {
        super(id, type);
    }

    public void setImage(ImageData image) {
        this.image = image;
    }
}
