/*
 * Pairs a status value with the URLs of its icons; the value is fixed in the constructor and the
 * icon URLs are set afterwards, null until then.
 */
package ru.pelraro.android.mytarget.core.models;

/**
 * An appwall status value with its icons.
 */
public class IconStatus {
    private String value;
    private String iconUrl;
    private String iconHDUrl;

    public IconStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getIconHDUrl() {
        return iconHDUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconHDUrl(String iconHDUrl) {
        this.iconHDUrl = iconHDUrl;
    }
}
