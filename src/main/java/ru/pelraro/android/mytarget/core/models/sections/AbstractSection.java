/*
 * Shared base for ad sections that keeps the banner list, its count and the section's metadata.
 * Lookups go by banner id through getBanner. removeBanner(String) reuses getBanner, then passes
 * the object to removeBanner(Banner), the only place here where the count goes down.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;

import ru.pelraro.android.mytarget.core.models.banners.Banner;

/**
 * Holds what every section type shares. Subclasses decide in addBanner which banners they take and
 * keep bannersCount in step with the list.
 */
public abstract class AbstractSection implements Section {
    /**
     * Raw list; getBanner casts each entry to Banner.
     */
    protected ArrayList banners = new ArrayList();
    protected int bannersCount;
    private String type;
    private String name;
    private int index;
    private String advertisingLabel;
    private String infoUrl;

    public AbstractSection(String type, String name, int index) {
        this.type = type;
        this.name = name;
        this.index = index;
    }

    public String getAdvertisingLabel() {
        return advertisingLabel;
    }

    public Banner getBanner(String id) {
        for (Object banner : banners) {
            // Returns the first banner whose id equals the argument. A null argument matches no
            // banner.
            if (((Banner) banner).getId().equals(id)) {
                return (Banner) banner;
            }
        }
        return null;
    }

    /**
     * Returns the live list, not a copy. Callers that add or remove through it leave bannersCount
     * unchanged.
     */
    public ArrayList getBanners() {
        return banners;
    }

    public int getBannersCount() {
        return bannersCount;
    }

    public int getIndex() {
        return index;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Banner removeBanner(String id) {
        Banner banner = getBanner(id);
        if (banner != null) {
            removeBanner(banner);
        }
        return banner;
    }

    public boolean removeBanner(Banner banner) {
        // ArrayList.remove drops only the first equal element. The count falls only when something
        // was actually removed, so a banner not in the list leaves it as it was.
        if (banners.remove(banner)) {
            bannersCount -= 1;
            return true;
        }
        return false;
    }

    public void setAdvertisingLabel(String advertisingLabel) {
        this.advertisingLabel = advertisingLabel;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }
}
