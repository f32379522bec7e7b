package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRGSPromoTest {
	/**
	 * Banner 7 is listed under all-apps games and banner 8 under slot-apps apps, each with its own
	 * mrgs_id; the click test relies on 8 being known and 9 not.
	 */
	static final String PROMO = "{\"sections\":[{\"all-apps\":{\"games\":[{\"bannerID\":7,\"mrgs_id\":\"m7\"}]},"
			+ "\"slot-apps\":{\"apps\":[{\"bannerID\":8,\"mrgs_id\":\"m8\"}]}}]}";
	HttpServer server;
	/**
	 * The server's threads write to this list and the test thread reads it, so a thread-safe list
	 * is used.
	 */
	final List<String> got = new CopyOnWriteArrayList<>();
	int promoStatus = 200;
	/**
	 * Reset by each load(); whichever one becomes non-null tells which delegate method fired.
	 */
	String loaded, failed;

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		MRGService.start(context, "app1", "secret");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/mobile/5419", ex -> reply(ex, promoStatus, ex.getRequestURI().getRawQuery()));
		server.createContext("/mrgs", ex -> reply(ex, 200, ex.getRequestURI().getQuery() + " "
				+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		server.start();
	}

	void reply(HttpExchange ex, int status, String request) throws java.io.IOException {
		got.add(request);
		byte[] body = PROMO.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	void load() throws Exception {
		loaded = failed = null;
		MRGSPromo.getPromo(new MRGSPromo.MRGSPromoDelegate() {
			public void onPromoLoaded(String response) {
				loaded = response;
			}

			public void onPromoFailed(String error) {
				failed = error;
			}
		});
		// Polls at most 200 times 25 ms, about five seconds. If neither callback arrives, the loop
		// just ends and the test's assertions fail.
		for (int i = 0; i < 200 && loaded == null && failed == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void getPromoLoadsInBackgroundWithDeviceValues() throws Exception {
		load();
		assertEquals(PROMO, loaded);
		String query = got.get(0);
		assertTrue(query, query.contains("os=Android&"));
		assertTrue(query, query.contains("app=" + RuntimeEnvironment.getApplication().getPackageName() + "&"));
		assertTrue(query, query.contains("deviceId=" + MRGSDevice.instance().getOpenUDID() + "&"));
	}

	@Test
	public void getPromoFailuresReachDelegate() throws Exception {
		promoStatus = 404;
		load();
		assertEquals("Not Found", failed);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the second fetch is expected to fail with a fixed message rather
		// than reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		load();
		assertEquals("no internet connection", failed);
	}

	@Test
	public void promoClickSendsKnownBannersMrgsId() throws Exception {
		load();
		got.clear();
		// Banner 9 is not in the loaded promo, so only the click on 8 should produce a request.
		MRGSPromo.promoClick(9);
		MRGSPromo.promoClick(8);
		for (int i = 0; i < 200 && got.isEmpty(); i++)
			Thread.sleep(25);
		// After the first request arrives, the pause gives any further request time to show up
		// before the list is compared exactly.
		Thread.sleep(100);
		assertEquals(List.of("appId=app1&action=appBannerClick MRGSAppId=m8"), got);
	}
}
