/*
 * Base for every banner type: a plain store of the ad's id and type, links, sizes, texts, app
 * details and rating, plus an ordered list of Stat entries. id and type are fixed by the
 * constructor; every other field is written through a setter and starts as null, false or 0. Stats
 * can only be added here, and getStats returns the live list, so a caller's changes to it show in
 * the banner.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import java.util.ArrayList;

import ru.pelraro.android.mytarget.core.models.Stat;

/**
 * Fields the banner types share, as RBParser fills them, and the banner's stats.
 */
public class Banner {
    private String id;
    private String type;
    /**
     * AdData.handleClick opens trackingLink in a view intent when it is not empty; finalLink is a
     * separate value stored alongside it.
     */
    private String trackingLink;
    private String finalLink;
    private int timeout;
    private String urlScheme;
    private int width;
    private int height;
    private String ageRestrictions;
    private String bundleId;
    /**
     * appInstalled is set from outside; nothing here compares bundleId with the installed apps.
     */
    private boolean appInstalled;
    private String navigationType;
    private String ctaText;
    private String advertisingLabel;
    /**
     * Starts empty, not null, so callers can loop over getStats without a check; AdData sends each
     * entry whose type matches the event.
     */
    private ArrayList<Stat> stats = new ArrayList<>();
    private String title;
    private String description;
    private String disclaimer;
    /**
     * rating is a float and votes an int; neither is checked against any range.
     */
    private float rating;
    private int votes;
    private String category;
    private String subcategory;
    /**
     * The icon and image fields are protected, so subclasses can read and change them directly.
     */
    protected String iconLink;
    protected int iconWidth;
    protected int iconHeight;
    protected String imageLink;
    protected int imageWidth;
    protected int imageHeight;
    private String domain;

    /**
     * Only id and type are taken here; every other field stays at its default until a setter runs.
     */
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

    /**
     * Appends in call order and keeps duplicates; AdData walks the list in this order when
     * sending.
     */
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
