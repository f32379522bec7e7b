/*
 * Maps a banner's type string and its section's type to the matching Banner subclass, returning
 * null for a pair that fits no rule.
 */
package ru.pelraro.android.mytarget.core.factories;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.banners.AppwallBanner;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.banners.NativeAdBanner;
import ru.pelraro.android.mytarget.core.models.banners.StandardBanner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;

public class BannersFactory {
    /**
     * Type "banner" is the plain banner of each non-video section, "promo" a fullscreen promo and
     * "video" a video section's banner. Null when the type doesn't fit the section type.
     */
    public static Banner getBanner(String id, String type, String sectionType) {
        if ("banner".equals(type)) {
            // A String switch calls hashCode, so a null sectionType with type banner throws here.
            // Instream and video have no case, so (banner, instream) gives null, while (banner,
            // fullscreen) gives an FSImageBanner.
            switch (sectionType) {
                case Sections.STANDARD:
                    return new StandardBanner(id, type);
                case Sections.FULLSCREEN:
                    return new FSImageBanner(id, type);
                case Sections.NATIVE:
                    return new NativeAdBanner(id, type);
                case Sections.APPWALL:
                    return new AppwallBanner(id, type);
            }
        } else if ("promo".equals(type) && Sections.FULLSCREEN.equals(sectionType)) {
            // A promo in any section but fullscreen falls through to null, as does a video outside
            // a video section.
            return new FSPromoBanner(id, type);
        } else if ("video".equals(type) && Sections.VIDEO.equals(sectionType)) {
            return new VideoBanner(id, type);
        }
        return null;
    }
}
