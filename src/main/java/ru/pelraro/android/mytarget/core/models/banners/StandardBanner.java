package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class StandardBanner extends Banner {
    private String title;
    private String description;
    private String disclaimer;
    private ImageData image;

    public StandardBanner(String id, String type) {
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

    public void setImage(ImageData image) {
        this.image = image;
    }
}
