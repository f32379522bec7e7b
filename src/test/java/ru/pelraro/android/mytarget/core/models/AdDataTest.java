/*
 * Checks the three stat handlers of AdData on one video banner. adShowsHandler sends the
 * impression stat, handleClick sends the click stat and opens the tracking link, and
 * progressStatHandler at position 10 sends the stat set at 5 but keeps the one set at 20.
 */
package ru.pelraro.android.mytarget.core.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.LoopbackServer;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;

@RunWith(RobolectricTestRunner.class)
public class AdDataTest {

	@Test
	public void handlersSendTheBannersStats() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		LoopbackServer server = new LoopbackServer();
		VideoBanner banner = new VideoBanner("1", "video");
		banner.setTrackingLink("http://example.test/go");
		banner.addStat(new Stat("impression", server.url("/show")));
		banner.addStat(new Stat("click", server.url("/click")));
		// Two progress stats at 5 and 20, so position 10 falls between them.
		ProgressStat reached = new ProgressStat("playheadReachedValue", server.url("/p5"), 5);
		ProgressStat later = new ProgressStat("playheadReachedValue", server.url("/p20"), 20);
		Set<ProgressStat> pending = new HashSet<>();
		pending.add(reached);
		pending.add(later);
		AdData adData = new AdData("http://ads/1/");

		adData.adShowsHandler(banner, context);
		adData.handleClick(banner, context);
		// Position 10 passes only the 5 threshold; the sent stat is taken out of pending, leaving
		// the 20 one.
		adData.progressStatHandler(banner, pending, 10, context);

		LoopbackServer.await(() -> server.uris.size() >= 3);
		// Exactly three requests, so no stat is sent twice and the 20 stat stays unsent.
		assertEquals(3, server.uris.size());
		assertTrue(server.uris.containsAll(Arrays.asList("/show", "/click", "/p5")));
		assertEquals(1, pending.size());
		// The click opens the tracking link as an activity started on the application context.
		Intent opened = shadowOf(context).getNextStartedActivity();
		assertEquals("http://example.test/go", opened.getDataString());
		server.stop();
	}
}
