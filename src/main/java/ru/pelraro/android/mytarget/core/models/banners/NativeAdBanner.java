package ru.pelraro.android.mytarget.core.models.banners;

public class NativeAdBanner extends Banner {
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

    public NativeAdBanner(String id, String type) {
        super(id, type);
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
}
