/*
 * Extends Banner with an appwall entry's flags, counters, colors and icons, kept as plain fields.
 * Nothing is computed: each member stores or returns one field. Each field starts at Java's
 * default of null, false or 0 until its setter runs, so a getter for an unset value returns null
 * or false.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

/**
 * An appwall entry. The bubble, go-to-app, label, status and highlight icons come from its section's
 * settings.
 */
public class AppwallBanner extends Banner {
    private boolean hasNotification;
    private boolean banner;
    private String bubbleId;
    private boolean requireCategoryHighlight;
    /**
     * The entry's own icon as ImageData, separate from the base class's iconLink string and its
     * sizes.
     */
    private ImageData icon;
    /**
     * The highlight flag and itemHighlightIcon are set apart from each other, so either may be
     * present without the other.
     */
    private boolean itemHighlight;
    private boolean main;
    private int mrgsId;
    private boolean requireWifi;
    private String labelType;
    /**
     * The raw status text, returned unchanged by getStatus; nothing here ties it to statusIcon.
     */
    private String status;
    private String paidType;
    private boolean subItem;
    /**
     * coins, coinsIcon and its two colors are separate fields; setting one leaves the others as
     * they were.
     */
    private int coins;
    private ImageData coinsIcon;
    private int coinsIconBgColor;
    private int coinsIconTextColor;
    /**
     * These icons, like the highlight icon, stay null until set, so getBubbleIcon and
     * getStatusIcon can return null.
     */
    private ImageData bubbleIcon;
    private ImageData gotoAppIcon;
    private ImageData labelIcon;
    private ImageData statusIcon;
    private ImageData itemHighlightIcon;

    /**
     * Only id and type go to Banner; every appwall field keeps its default.
     */
    public AppwallBanner(String id, String type) {
        super(id, type);
    }

    public void setHasNotification(boolean hasNotification) {
        this.hasNotification = hasNotification;
    }

    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    public void setBubbleId(String bubbleId) {
        this.bubbleId = bubbleId;
    }

    public void setRequireCategoryHighlight(boolean requireCategoryHighlight) {
        this.requireCategoryHighlight = requireCategoryHighlight;
    }

    public ImageData getIcon() {
        return icon;
    }

    public void setIcon(ImageData icon) {
        this.icon = icon;
    }

    public boolean isItemHighlight() {
        return itemHighlight;
    }

    public void setItemHighlight(boolean itemHighlight) {
        this.itemHighlight = itemHighlight;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setMrgsId(int mrgsId) {
        this.mrgsId = mrgsId;
    }

    public void setRequireWifi(boolean requireWifi) {
        this.requireWifi = requireWifi;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPaidType(String paidType) {
        this.paidType = paidType;
    }

    public void setSubItem(boolean subItem) {
        this.subItem = subItem;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCoinsIcon(ImageData coinsIcon) {
        this.coinsIcon = coinsIcon;
    }

    public void setCoinsIconBgColor(int coinsIconBgColor) {
        this.coinsIconBgColor = coinsIconBgColor;
    }

    public void setCoinsIconTextColor(int coinsIconTextColor) {
        this.coinsIconTextColor = coinsIconTextColor;
    }

    public ImageData getBubbleIcon() {
        return bubbleIcon;
    }

    public void setBubbleIcon(ImageData bubbleIcon) {
        this.bubbleIcon = bubbleIcon;
    }

    public void setGotoAppIcon(ImageData gotoAppIcon) {
        this.gotoAppIcon = gotoAppIcon;
    }

    public void setLabelIcon(ImageData labelIcon) {
        this.labelIcon = labelIcon;
    }

    public ImageData getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(ImageData statusIcon) {
        this.statusIcon = statusIcon;
    }

    public void setItemHighlightIcon(ImageData itemHighlightIcon) {
        this.itemHighlightIcon = itemHighlightIcon;
    }
}
