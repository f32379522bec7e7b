/*
 * Checks which banner classes each section kind accepts. A second banner whose id is already
 * present is refused, and banner counts follow from that. Fullscreen takes image and promo banners
 * but not a video banner, and a video section takes only video banners that have media files.
 * Instream keeps its banners in named sub-sections and counts them.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import ru.pelraro.android.mytarget.core.models.MediaFile;
import ru.pelraro.android.mytarget.core.models.banners.AppwallBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.banners.NativeAdBanner;
import ru.pelraro.android.mytarget.core.models.banners.StandardBanner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;

public class SectionsTest {

    /**
     * A video banner with one 640x360 media file, the form that video sections accept.
     */
    private static VideoBanner video(String id) {
        VideoBanner banner = new VideoBanner(id, "video");
        banner.setMediaFiles(Collections.singletonList(new MediaFile("v", 640, 360, 500)));
        return banner;
    }

    @Test
    public void addBannerTakesOnlyItsTypeOncePerId() {
        StandardSection standard = new StandardSection("standard", 0);
        assertTrue(standard.addBanner(new StandardBanner("1", "banner")));
        // A new object with the same id is refused, so duplicates are found by id.
        assertFalse(standard.addBanner(new StandardBanner("1", "banner")));
        assertFalse(standard.addBanner(new NativeAdBanner("2", "banner")));
        assertEquals(1, standard.getBannersCount());

        NativeAdSection nativeAd = new NativeAdSection("native", 0);
        assertFalse(nativeAd.addBanner(new StandardBanner("1", "banner")));
        assertTrue(nativeAd.addBanner(new NativeAdBanner("1", "banner")));

        FullscreenSection fullscreen = new FullscreenSection("fullscreen", 0);
        assertTrue(fullscreen.addBanner(new FSImageBanner("1", "banner")));
        // Id 1 is taken by the image banner, so a promo with that id is refused although its type
        // fits.
        assertFalse(fullscreen.addBanner(new FSPromoBanner("1", "promo")));
        assertTrue(fullscreen.addBanner(new FSPromoBanner("2", "promo")));
        // A video banner is refused by fullscreen even with media files and a free id.
        assertFalse(fullscreen.addBanner(video("3")));
        assertEquals(2, fullscreen.getBannersCount());

        AppwallSection appwall = new AppwallSection("appwall", 0);
        assertFalse(appwall.addBanner(new NativeAdBanner("1", "banner")));
        assertTrue(appwall.addBanner(new AppwallBanner("1", "banner")));
        assertFalse(appwall.addBanner(new AppwallBanner("1", "banner")));
        // Removing by id brings the count back to zero.
        appwall.removeBanner("1");
        assertEquals(0, appwall.getBannersCount());

        VideoAdSection videoSection = new VideoAdSection("preroll");
        // Without media files the video banner is refused; with them the same id is taken once
        // only.
        assertFalse(videoSection.addBanner(new VideoBanner("1", "video")));
        assertTrue(videoSection.addBanner(video("1")));
        assertFalse(videoSection.addBanner(video("1")));
    }

    @Test
    public void instreamCountsItsSubSectionsBanners() {
        InstreamAdSection instream = new InstreamAdSection("instream", 0);
        // Four sub-sections exist from the start, among them preroll and postroll.
        assertEquals(4, instream.getVideoAdSections().size());
        // The instream section takes no banner directly; its count adds up the sub-sections, here
        // one in preroll and one in postroll.
        assertFalse(instream.addBanner(video("1")));
        instream.getVideoAdSectionByName("preroll").addBanner(video("1"));
        instream.getVideoAdSectionByName("postroll").addBanner(video("2"));
        assertEquals(2, instream.getBannersCount());
    }
}
