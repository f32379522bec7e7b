/*
 * An appwall section that stores only appwall banners, the section's title, icon URLs in normal
 * and HD forms, and icon statuses keyed by their value. Banners enter through addBanner, which
 * rejects duplicate ids and raises bannersCount with each insertion. That matches the decrement in
 * AbstractSection.removeBanner. The constructor fixes the section type to Sections.APPWALL, so
 * only the name and index vary.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.HashMap;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.IconStatus;
import ru.pelraro.android.mytarget.core.models.banners.AppwallBanner;
import ru.pelraro.android.mytarget.core.models.banners.Banner;

public class AppwallSection extends AbstractSection {
    private String title;
    private String iconUrl;
    private String iconHDUrl;
    private String bubbleIconUrl;
    private String bubbleIconHDUrl;
    private String labelIconUrl;
    private String labelIconHDUrl;
    private String gotoAppIconUrl;
    private String gotoAppIconHDUrl;
    private String itemHighlightIconUrl;
    /**
     * Icon statuses by their value. A later status with the same value replaces the earlier one.
     */
    private HashMap<String, IconStatus> iconStatuses = new HashMap<>();

    public AppwallSection(String name, int index) {
        super(Sections.APPWALL, name, index);
    }

    @Override
    public boolean addBanner(Banner banner) {
        // Only AppwallBanner is accepted, and an id already present is rejected.
        if ((banner instanceof AppwallBanner) && (getBanner(banner.getId()) == null)) {
            this.banners.add((AppwallBanner) banner);
            // The count rises only together with the add. bannersCount thus equals banners.size()
            // as long as every change goes through addBanner and removeBanner.
            this.bannersCount += 1;
            return true;
        }
        return false;
    }

    public void addIconStatus(IconStatus iconStatus) {
        // The key is taken from the status itself, so getIconStatus finds it by that same string.
        iconStatuses.put(iconStatus.getValue(), iconStatus);
    }

    public IconStatus getIconStatus(String value) {
        // Null when no status with that value was added.
        return iconStatuses.get(value);
    }

    public String getTitle() {
        return title;
    }

    public String getBubbleIconHDUrl() {
        return bubbleIconHDUrl;
    }

    public String getGotoAppIconHDUrl() {
        return gotoAppIconHDUrl;
    }

    public String getLabelIconHDUrl() {
        return labelIconHDUrl;
    }

    public String getItemHighlightIconUrl() {
        return itemHighlightIconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconHDUrl(String iconHDUrl) {
        this.iconHDUrl = iconHDUrl;
    }

    public void setBubbleIconUrl(String bubbleIconUrl) {
        this.bubbleIconUrl = bubbleIconUrl;
    }

    public void setBubbleIconHDUrl(String bubbleIconHDUrl) {
        this.bubbleIconHDUrl = bubbleIconHDUrl;
    }

    public void setLabelIconUrl(String labelIconUrl) {
        this.labelIconUrl = labelIconUrl;
    }

    public void setLabelIconHDUrl(String labelIconHDUrl) {
        this.labelIconHDUrl = labelIconHDUrl;
    }

    public void setGotoAppIconUrl(String gotoAppIconUrl) {
        this.gotoAppIconUrl = gotoAppIconUrl;
    }

    public void setGotoAppIconHDUrl(String gotoAppIconHDUrl) {
        this.gotoAppIconHDUrl = gotoAppIconHDUrl;
    }

    public void setItemHighlightIconUrl(String itemHighlightIconUrl) {
        this.itemHighlightIconUrl = itemHighlightIconUrl;
    }
}
