/*
 * Stores the native ad banners of one section and accepts only NativeAdBanner instances.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.NativeAdBanner;

public class NativeAdSection extends AbstractSection {
    public NativeAdSection(String name, int index) {
        super(Sections.NATIVE, name, index);
    }

    public boolean addBanner(Banner banner) {
        // Rejects other banner types and any id that getBanner already finds. Each add also raises
        // bannersCount to match the list.
        if ((banner instanceof NativeAdBanner) && (getBanner(banner.getId()) == null)) {
            this.banners.add(banner);
            bannersCount += 1;
            return true;
        }
        return false;
    }
}
