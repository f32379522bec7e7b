/*
 * Checks what InterstitialPromoAd.load fetches for a promo banner and when it calls onLoad. The
 * load helper parses one promo banner from a JSON fragment, adds a listener that counts onLoad in
 * the shared loads counter, resets the counter and starts loading. Three runs share one server:
 * icon, image and a working video; a video whose source fails; and a banner with nothing to fetch.
 */
package ru.pelraro.android.mytarget.core.facades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.LoopbackServer;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.parsers.RBParser;

@RunWith(RobolectricTestRunner.class)
public class InterstitialPromoAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-element array so the anonymous listener can increment it; load resets it each time.
     */
    private final int[] loads = new int[1];

    private InterstitialPromoAd load(LoopbackServer server, String banner) throws Exception {
        AdData adData = new AdData("http://ads/1/");
        // The fragment is appended right after trackingLink, so it must start with a comma; URL
        // becomes the server base.
        RBParser.parse(new JSONObject(("{'fullscreen':{'banners':[{'id':'1','type':'promo','trackingLink':'t'" + banner + "}]}}")
                .replace('\'', '"').replace("URL", server.url(""))), adData, new ArrayList<String>(), new ArrayList<String>(), context);
        InterstitialPromoAd ad = new InterstitialPromoAd((FSPromoBanner) adData.getSections().get(0).getBanners().get(0), adData, context);
        ad.setListener(new FSAdListener() {
            public void onLoad(FSMyTargetAd ad) {
                loads[0]++;
            }

            public void onDismiss(FSMyTargetAd ad) {
            }

            public void onClick(FSMyTargetAd ad) {
            }

            public void onVideoCompleted(FSMyTargetAd ad) {
            }
        });
        // The reset comes before load, because a banner with nothing to fetch calls onLoad during
        // load itself.
        loads[0] = 0;
        ad.load();
        return ad;
    }

    @Test
    public void loadFetchesImagesAndTheVideoNearest360ThenCallsOnLoadOnce() throws Exception {
        LoopbackServer server = new LoopbackServer();
        server.answerImage("/icon");
        server.answerImage("/image");
        server.answer("/v360", 200, "movie".getBytes(), null, null);
        // Two media files of 1280x720 and 640x360; only the 360 one should be fetched, since /v720
        // must get no hit. SRC sets the 360 file's path for each run.
        String video = ",'video':{'statistics':[{'type':'error','url':'URL/verr'}],'mediafiles':[{'src':'URL/v720','width':1280,'height':720,'bitrate':900},{'src':'URL/SRC','width':640,'height':360,'bitrate':500}]}";

        InterstitialPromoAd ad = load(server, ",'iconLink':'URL/icon','iconWidth':4,'iconHeight':4,'imageLink':'URL/image','imageWidth':4,'imageHeight':4" + video.replace("SRC", "v360"));
        LoopbackServer.await(() -> loads[0] > 0);
        // Gives any late fetch time to finish before the count is checked.
        Thread.sleep(300);
        LoopbackServer.await(() -> true); // a second onLoad would be delivered by now
        assertEquals(1, loads[0]);
        assertNotNull(ad.getBanner().getIcon().getBitmap());
        assertNotNull(ad.getBanner().getImage().getBitmap());
        assertEquals(0, server.hits("/v720"));
        // The cached file URL is a file URI whose bytes equal what /v360 served.
        String cached = ad.getBanner().getVideoBanner().getCachedVideoFile().getUrl();
        assertEquals("movie", new String(Files.readAllBytes(new File(Uri.parse(cached).getPath()).toPath())));

        // A failed video keeps its source URL and sends the video error stat.
        ad = load(server, video.replace("SRC", "missing"));
        LoopbackServer.await(() -> server.hits("/verr") > 0);
        // onLoad still comes exactly once although the video failed.
        assertEquals(1, loads[0]);
        // The cached URL stays at the server's /missing path.
        assertEquals(server.url("/missing"), ad.getBanner().getVideoBanner().getCachedVideoFile().getUrl());
        assertEquals(1, server.hits("/verr"));

        // Nothing to fetch: onLoad at once.
        load(server, "");
        // With an empty fragment, loads is already 1 right after load returns.
        assertEquals(1, loads[0]);
        server.stop();
    }
}
