/*
 * Feeds RBParser one JSON document with every section kind. It checks what reaches AdData, what
 * stays in the JSON and which bad banners are reported. The report URL comes from the
 * mytarget.logUrl system property and points at a loopback server, so reports are counted from its
 * request bodies. A second test shows checkVersion refusing 3.0, a bare 2 and a missing version,
 * while the first accepts 2.1.
 */
package ru.pelraro.android.mytarget.core.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.LoopbackServer;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.ProgressStat;
import ru.pelraro.android.mytarget.core.models.banners.AppwallBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.sections.AppwallSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamAdSection;
import ru.pelraro.android.mytarget.core.models.sections.Section;

@RunWith(RobolectricTestRunner.class)
public class RBParserTest {
    /**
     * One valid 640x360 media file, shared by the banners that must parse.
     */
    private static final String MEDIA = "'mediafiles':[{'src':'v','width':640,'height':360,'bitrate':500}]";

    @Test
    public void parseFillsEverySectionAndDropsBadBanners() throws Exception {
        LoopbackServer logServer = new LoopbackServer();
        // Set before parsing so the reports go to this server.
        System.setProperty("mytarget.logUrl", logServer.url("/log"));
        // In standard, s1 is valid, s2 has type promo and one banner has no id. Fullscreen
        // settings carry a close icon, and appwall settings carry a title, a bubble icon and a
        // status icon list. In preroll, v1 is valid and v2 has a media file of width 0.
        JSONObject data = new JSONObject(("{'version':'2.1','html_wrapper':'<html/>','other':1,"
                + "'standard':{'banners':[{'id':'s1','type':'banner','trackingLink':'t'},{'id':'s2','type':'promo'},{'type':'banner'}]},"
                + "'native':{'banners':[{'id':'n1','type':'banner','trackingLink':'t'}]},"
                + "'fullscreen':{'settings':{'close_icon_hd':'c'},'banners':[{'id':'f1','type':'banner','trackingLink':'t','portrait':[{'imageLink':'p','width':1,'height':2}],'landscape':[]},"
                + "{'id':'f2','type':'promo','trackingLink':'t','iconLink':'ic','iconWidth':5,'iconHeight':5,'video':{'duration':10," + MEDIA + ",'statistics':[{'type':'playheadReachedValue','url':'q','pvalue':50}]}}]},"
                + "'appwall':{'settings':{'title':'W','bubble_icon_hd':'b','icon_status':[{'value':'new','icon_hd':'nw'}]},'banners':[{'id':'a1','type':'banner','trackingLink':'t','status':'new'}]},"
                + "'instream':{'sections':{'preroll':[{'id':'v1','type':'video','trackingLink':'t'," + MEDIA + "},"
                + "{'id':'v2','type':'video','trackingLink':'t','mediafiles':[{'src':'v','width':0,'height':360,'bitrate':500}]}]}}}").replace('\'', '"'));
        assertTrue(RBParser.checkVersion(data));
        AdData adData = new AdData("http://ads/1/");

        RBParser.parse(data, adData, new ArrayList<String>(), new ArrayList<String>(), RuntimeEnvironment.getApplication());

        Map<String, Section> sections = new HashMap<>();
        for (Section section : adData.getSections()) {
            sections.put(section.getName(), section);
        }
        // Five sections: standard, native, fullscreen, appwall and instream; version and other
        // give no section.
        assertEquals(5, sections.size());
        assertEquals("<html/>", adData.getHtml());
        // html_wrapper is taken out of the JSON into AdData, while unknown keys such as other
        // stay.
        assertFalse(data.has("html_wrapper"));
        assertTrue(data.has("other"));
        // Only s1 is kept: s2's type does not fit the section and the third has no id.
        assertEquals(1, sections.get("standard").getBannersCount());
        assertEquals(1, sections.get("native").getBannersCount());
        assertEquals("p", ((FSImageBanner) sections.get("fullscreen").getBanner("f1")).getOptimalPortraitImage().getUrl());
        FSPromoBanner promo = (FSPromoBanner) sections.get("fullscreen").getBanner("f2");
        assertEquals("ic", promo.getIcon().getUrl());
        // The promo has no close icon of its own and takes close_icon_hd from the fullscreen
        // settings.
        assertEquals("c", promo.getCloseIconHD().getUrl());
        // The playhead stat with pvalue 50, under a video of duration 10, comes out with value 5.
        assertEquals(5f, ((ProgressStat) promo.getVideoBanner().getStats().get(0)).getValue(), 0);
        AppwallSection appwall = (AppwallSection) sections.get("appwall");
        assertEquals("W", appwall.getTitle());
        AppwallBanner appwallBanner = (AppwallBanner) appwall.getBanner("a1");
        // Status new picks the icon_hd of the icon_status entry whose value matches; the bubble
        // icon comes from the section settings.
        assertEquals("nw", appwallBanner.getStatusIcon().getUrl());
        assertEquals("b", appwallBanner.getBubbleIcon().getUrl());
        InstreamAdSection instream = (InstreamAdSection) sections.get("instream");
        // v2's only media file has width 0, so v2 is dropped and only v1 counts.
        assertEquals(1, instream.getBannersCount());
        assertNull(instream.getVideoAdSectionByName("preroll").getBanner("v2"));

        // The mismatched banner, the one without an id and the bad media file are reported.
        LoopbackServer.await(() -> logServer.bodies.size() >= 3);
        String reports = logServer.bodies.toString();
        // Exactly three reports, one for each dropped banner.
        assertEquals(3, logServer.bodies.size());
        assertTrue(reports.contains("banner-section mismatch for banner type <promo>, banner id <s2>"));
        assertTrue(reports.contains("no banner id"));
        assertTrue(reports.contains("Banner parse error bannerID:v2"));
        logServer.stop();
    }

    @Test
    public void checkVersionRefusesOtherMajorVersions() throws Exception {
        assertFalse(RBParser.checkVersion(new JSONObject("{\"version\":\"3.0\"}")));
        // A version without a minor part is refused as well as another major.
        assertFalse(RBParser.checkVersion(new JSONObject("{\"version\":\"2\"}")));
        assertFalse(RBParser.checkVersion(new JSONObject("{}")));
    }
}
