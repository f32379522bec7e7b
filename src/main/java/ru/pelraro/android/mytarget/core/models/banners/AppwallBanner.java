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
    private ImageData icon;
    private boolean itemHighlight;
    private boolean main;
    private int mrgsId;
    private int votes;
    private float rating;
    private boolean requireWifi;
    private String title;
    private String description;
    private String labelType;
    private String status;
    private String paidType;
    private boolean subItem;
    private int coins;
    private ImageData coinsIcon;
    private int coinsIconBgColor;
    private int coinsIconTextColor;
    private ImageData bubbleIcon;
    private ImageData gotoAppIcon;
    private ImageData labelIcon;
    private ImageData statusIcon;
    private ImageData itemHighlightIcon;

    public AppwallBanner(String id, String type) {
        super(id, type);
    }

    public boolean isHasNotification() {
        return hasNotification;
    }

    public void setHasNotification(boolean hasNotification) {
        this.hasNotification = hasNotification;
    }

    public boolean isBanner() {
        return banner;
    }

    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    public String getBubbleId() {
        return bubbleId;
    }

    public void setBubbleId(String bubbleId) {
        this.bubbleId = bubbleId;
    }

    public boolean isRequireCategoryHighlight() {
        return requireCategoryHighlight;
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

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public int getMrgsId() {
        return mrgsId;
    }

    public void setMrgsId(int mrgsId) {
        this.mrgsId = mrgsId;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public boolean isRequireWifi() {
        return requireWifi;
    }

    public void setRequireWifi(boolean requireWifi) {
        this.requireWifi = requireWifi;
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

    public String getLabelType() {
        return labelType;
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

    public String getPaidType() {
        return paidType;
    }

    public void setPaidType(String paidType) {
        this.paidType = paidType;
    }

    public boolean isSubItem() {
        return subItem;
    }

    public void setSubItem(boolean subItem) {
        this.subItem = subItem;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public ImageData getCoinsIcon() {
        return coinsIcon;
    }

    public void setCoinsIcon(ImageData coinsIcon) {
        this.coinsIcon = coinsIcon;
    }

    public int getCoinsIconBgColor() {
        return coinsIconBgColor;
    }

    public void setCoinsIconBgColor(int coinsIconBgColor) {
        this.coinsIconBgColor = coinsIconBgColor;
    }

    public int getCoinsIconTextColor() {
        return coinsIconTextColor;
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

    public ImageData getGotoAppIcon() {
        return gotoAppIcon;
    }

    public void setGotoAppIcon(ImageData gotoAppIcon) {
        this.gotoAppIcon = gotoAppIcon;
    }

    public ImageData getLabelIcon() {
        return labelIcon;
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

    public ImageData getItemHighlightIcon() {
        return itemHighlightIcon;
    }

    public void setItemHighlightIcon(ImageData itemHighlightIcon) {
        this.itemHighlightIcon = itemHighlightIcon;
    }
}
