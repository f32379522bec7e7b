package ru.pelraro.android.mytarget.core.models.banners;

import java.util.ArrayList;

import ru.pelraro.android.mytarget.core.models.Stat;

/**
 * Fields every banner type shares, as parseBanner fills them, and the banner's stats.
 */
public class Banner {
    private String id;
    private String type;
    private String trackingLink;
    private String finalLink;
    private int timeout;
    private String urlScheme;
    private int width;
    private int height;
    private String ageRestrictions;
    private String bundleId;
    private boolean appInstalled;
    private String navigationType;
    private String ctaText;
    private String advertisingLabel;
    private ArrayList<Stat> stats = new ArrayList<>();

    public Banner(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void addStat(Stat stat) {
        stats.add(stat);
    }

    public ArrayList<Stat> getStats() {
        return stats;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    public void setTrackingLink(String trackingLink) {
        this.trackingLink = trackingLink;
    }

    public void setFinalLink(String finalLink) {
        this.finalLink = finalLink;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAgeRestrictions() {
        return ageRestrictions;
    }

    public void setAgeRestrictions(String ageRestrictions) {
        this.ageRestrictions = ageRestrictions;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setAppInstalled(boolean appInstalled) {
        this.appInstalled = appInstalled;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public void setAdvertisingLabel(String advertisingLabel) {
        this.advertisingLabel = advertisingLabel;
    }
}
