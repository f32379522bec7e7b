/*
 * Holds the standard banners of one section; only StandardBanner instances with an id not yet
 * present are added.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.StandardBanner;

public class StandardSection extends AbstractSection {
    public StandardSection(String name, int index) {
        super(Sections.STANDARD, name, index);
    }

    public boolean addBanner(Banner banner) {
        // bannersCount rises with each list add, so the two stay equal; a rejected banner returns
        // false and changes nothing.
        if ((banner instanceof StandardBanner) && (getBanner(banner.getId()) == null)) {
            this.banners.add(banner);
            this.bannersCount += 1;
            return true;
        }
        return false;
    }
}
