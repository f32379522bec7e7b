/*
 * Runs an ad request against a loopback server acting as the ad host. It checks the query sent and
 * that only the requested formats are parsed, then repeats the request through a fixed final URL
 * whose answer carries an old version.
 */
package ru.pelraro.android.mytarget.core.async.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.LoopbackServer;
import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.factories.RequestsFactory;
import ru.pelraro.android.mytarget.core.net.Hosts;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

	@Test
	public void adRequestParsesTheServersAnswerForItsSlot() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LoopbackServer server = new LoopbackServer();
		// Single quotes keep the literal readable, and replace turns them into double quotes
		// before the bytes are served.
		String banner = "{'banners':[{'id':'1','type':'banner','trackingLink':'t'}]}";
		// The second request is expected to send back the cookie from this Set-Cookie header.
		server.answer("/mobile/42/", 200, ("{'version':'2.0','standard':" + banner + ",'native':" + banner + ",'appwall':" + banner + "}").replace('\'', '"').getBytes(), "Set-Cookie", "sid=7; Path=/");
		server.answer("/old", 200, "{\"version\":\"1.0\"}".getBytes(), null, null);
		System.setProperty("mytarget.adHost", server.url("").substring(7));
		AdParams params = new AdParams(42, "standard", "native");
		params.getCustomParams().setCustomParam("age", "30");
		// The test expects adman_ver=4.0.16 in the query even though a custom adman_ver of 1 is
		// set here.
		params.getCustomParams().setCustomParam("adman_ver", "1");

		AdRequest request = RequestsFactory.getAdRequest(params, false);
		request.execute(context);

		String uri = server.uris.get(0);
		assertTrue(uri, uri.startsWith("/mobile/42/?"));
		// formats is comma-joined and URL-encoded, so the comma shows as %2C.
		for (String param : new String[] {"adman_ver=4.0.16", "formats=standard%2Cnative", "age=30", "os=Android", "app=" + context.getPackageName()}) {
			assertTrue(uri, uri.contains(param));
		}
		assertTrue(request.isSuccess());
		// The answer holds standard, native and appwall sections, but only two formats were asked
		// for, so two sections are expected.
		assertEquals(2, request.getAdData().getSections().size());

		// finalAdUrl replaces the slot URL; a wrong version fails; the cookie goes back.
		Hosts.finalAdUrl = server.url("/old");
		try {
			request = RequestsFactory.getAdRequest(params, false);
			request.execute(context);
		} finally {
			// Reset in finally because finalAdUrl is static and would otherwise redirect later
			// requests.
			Hosts.finalAdUrl = null;
		}
		assertTrue(server.uris.get(1).startsWith("/old?"));
		// Only the cookie's name and value come back; the Path attribute is not sent.
		assertEquals("sid=7", server.headers.get(1).getFirst("Cookie"));
		// Version 1.0 is expected to be rejected, which leaves no ad data.
		assertFalse(request.isSuccess());
		assertNull(request.getAdData());
		server.stop();
	}
}
