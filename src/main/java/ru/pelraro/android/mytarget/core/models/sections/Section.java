/*
 * Defines what every section model offers: a named, indexed, typed list of banners with adding,
 * lookup by id and two forms of removal, plus an advertising label and an info URL.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;

import ru.pelraro.android.mytarget.core.models.banners.Banner;

public interface Section {
    boolean addBanner(Banner banner);

    String getAdvertisingLabel();

    Banner getBanner(String id);

    ArrayList getBanners();

    int getBannersCount();

    int getIndex();

    String getInfoUrl();

    String getName();

    String getType();

    Banner removeBanner(String id);

    boolean removeBanner(Banner banner);

    void setAdvertisingLabel(String advertisingLabel);

    void setInfoUrl(String infoUrl);
}
