package ru.pelraro.android.mytarget.core.models;

/**
 * A tracking URL to call when the event of its type happens.
 */
public class Stat {
    private String type;
    private String url;

    public Stat(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
