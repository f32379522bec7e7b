/*
 * Holds a video ad's playback settings, its preview image, the candidate media files and the file
 * actually played. getVideoErrorStatUrl searches the stats that Banner holds for one whose type is
 * "error".
 */
package ru.pelraro.android.mytarget.core.models.banners;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.MediaFile;
import ru.pelraro.android.mytarget.core.models.Stat;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class VideoBanner extends Banner {
    private float duration;
    private boolean allowClose;
    private float allowCloseDelay;
    private boolean autoPlay;
    private boolean hasCtaButton;
    private ImageData preview;
    /**
     * Starts empty. setMediaFiles replaces it by reference, so later changes to the caller's list
     * show through getMediaFiles.
     */
    private List<MediaFile> mediaFiles = new ArrayList<>();
    /**
     * The file to play: its URL is the downloaded copy, or the source when the download failed.
     */
    private MediaFile cachedVideoFile = new MediaFile(null, 0, 0, 0);

    public VideoBanner(String id, String type) {
        super(id, type);
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setHasCtaButton(boolean hasCtaButton) {
        this.hasCtaButton = hasCtaButton;
    }

    public ImageData getPreview() {
        return preview;
    }

    public void setPreview(ImageData preview) {
        this.preview = preview;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public MediaFile getCachedVideoFile() {
        return cachedVideoFile;
    }

    /**
     * The URL of the banner's "error" stat, null when it has none.
     */
    public String getVideoErrorStatUrl() {
        // The first match wins: with two error stats, the first one's URL is returned.
        for (Stat stat : getStats()) {
            if ("error".equals(stat.getType())) {
                return stat.getUrl();
            }
        }
        return null;
    }
}
