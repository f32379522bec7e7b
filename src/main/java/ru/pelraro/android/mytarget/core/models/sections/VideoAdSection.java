/*
 * Keeps the video banners of one named video section along with its video settings; every instance
 * is created at index 0.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.VideoParams;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;

public class VideoAdSection extends AbstractSection {
    private VideoParams videoParams;

    public VideoAdSection(String name) {
        super(Sections.VIDEO, name, 0);
    }

    @Override
    public boolean addBanner(Banner banner) {
        if (banner instanceof VideoBanner) {
            // A video banner with an empty media file list is refused before the duplicate-id
            // check; banners of other types fall through to false.
            if (((VideoBanner) banner).getMediaFiles().isEmpty()) {
                return false;
            }
            if (getBanner(banner.getId()) == null) {
                this.banners.add(banner);
                this.bannersCount += 1;
                return true;
            }
        }
        return false;
    }

    public VideoParams getVideoParams() {
        // Creates default settings on first read, so callers always get a non-null object.
        if (videoParams == null) {
            videoParams = new VideoParams();
        }
        return videoParams;
    }

    public void setVideoParams(VideoParams params) {
        videoParams = params;
    }
}
