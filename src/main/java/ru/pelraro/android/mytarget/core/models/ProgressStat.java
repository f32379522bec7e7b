package ru.pelraro.android.mytarget.core.models;

/**
 * A stat sent once the video's playhead reaches value seconds.
 */
public class ProgressStat extends Stat {
    private float value;

    public ProgressStat(String type, String url, float value) {
        super(type, url);
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
