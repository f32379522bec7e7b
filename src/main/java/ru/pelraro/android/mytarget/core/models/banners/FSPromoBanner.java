package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class FSPromoBanner extends Banner {
    private String title;
    private String description;
    private String disclaimer;
    private float rating;
    private int votes;
    private String category;
    private String subcategory;
    private String iconLink;
    private int iconWidth;
    private int iconHeight;
    private String imageLink;
    private int imageWidth;
    private int imageHeight;
    private String domain;
    private ImageData icon;
    private ImageData image;
    private ImageData closeIconHD;
    private ImageData playIconHD;
    private ImageData replayIconHD;
    private VideoBanner videoBanner;

    public FSPromoBanner(String id, String type) {
        super(id, type);
    }

    /**
     * Made from the parsed link and size on first use; the same object then carries the loaded
     * bitmap.
     */
    public ImageData getIcon() {
        if (icon == null) {
            icon = new ImageData(iconLink, iconWidth, iconHeight);
        }
        return icon;
    }

    public ImageData getImage() {
        if (image == null) {
            image = new ImageData(imageLink, imageWidth, imageHeight);
        }
        return image;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public ImageData getCloseIconHD() {
        return closeIconHD;
    }

    public void setCloseIconHD(ImageData closeIconHD) {
        this.closeIconHD = closeIconHD;
    }

    public ImageData getPlayIconHD() {
        return playIconHD;
    }

    public void setPlayIconHD(ImageData playIconHD) {
        this.playIconHD = playIconHD;
    }

    public ImageData getReplayIconHD() {
        return replayIconHD;
    }

    public void setReplayIconHD(ImageData replayIconHD) {
        this.replayIconHD = replayIconHD;
    }

    public VideoBanner getVideoBanner() {
        return videoBanner;
    }

    public void setVideoBanner(VideoBanner videoBanner) {
        this.videoBanner = videoBanner;
    }
}
