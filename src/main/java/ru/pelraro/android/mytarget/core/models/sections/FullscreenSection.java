/*
 * Holds the banners of one fullscreen section together with HD close, play and replay icons and
 * the section's video settings. addBanner accepts only image and promo fullscreen banners whose id
 * is not yet present. The icons and video settings are plain values that callers set and read.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.VideoParams;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class FullscreenSection extends AbstractSection {
    private ImageData closeIconHD;
    private ImageData replayIconHD;
    private ImageData playIconHD;
    private VideoParams videoParams;

    public FullscreenSection(String name, int index) {
        super(Sections.FULLSCREEN, name, index);
    }

    @Override
    public boolean addBanner(Banner banner) {
        // An image or promo banner is added only when getBanner finds no banner with its id.
        // bannersCount rises with each add, so it keeps matching the list.
        if ((banner instanceof FSImageBanner) && (getBanner(banner.getId()) == null)) {
            this.banners.add(banner);
            this.bannersCount += 1;
            return true;
        } else if ((banner instanceof FSPromoBanner) && (getBanner(banner.getId()) == null)) {
            this.banners.add(banner);
            this.bannersCount += 1;
            return true;
        }
        return false;
    }

    /**
     * Builds a new image banner but does not store it; the caller still has to pass it to
     * addBanner.
     */
    public FSImageBanner createBanner(String id, String bannerDivIdSource) {
        return new FSImageBanner(id, "banner");
    }

    public ImageData getCloseIconHD() {
        return closeIconHD;
    }

    public ImageData getPlayIconHD() {
        return playIconHD;
    }

    public ImageData getReplayIconHD() {
        return replayIconHD;
    }

    public VideoParams getVideoParams() {
        // Created on first read, so this never returns null, even after setVideoParams(null).
        if (videoParams == null) {
            videoParams = new VideoParams();
        }
        return videoParams;
    }

    public void setCloseIconHD(ImageData closeIconHD) {
        this.closeIconHD = closeIconHD;
    }

    public void setPlayIconHD(ImageData playIconHD) {
        this.playIconHD = playIconHD;
    }

    public void setReplayIconHD(ImageData replayIconHD) {
        this.replayIconHD = replayIconHD;
    }

    public void setVideoParams(VideoParams params) {
        videoParams = params;
    }
}
