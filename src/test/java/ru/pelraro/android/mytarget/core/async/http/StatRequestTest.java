/*
 * Drives stat requests against a loopback server to pin down the redirect, retry and success
 * rules.
 */
package ru.pelraro.android.mytarget.core.async.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.LoopbackServer;
import ru.pelraro.android.mytarget.core.factories.RequestsFactory;

@RunWith(RobolectricTestRunner.class)
public class StatRequestTest {

	/**
	 * Runs one stat request synchronously and returns whether it counted as a success.
	 */
	private static boolean send(LoopbackServer server, String path) {
		StatRequest request = RequestsFactory.getStatRequest(server.url(path));
		request.execute(RuntimeEnvironment.getApplication());
		return request.isSuccess();
	}

	@Test
	public void statFollowsRedirectsAndRetriesFailures() throws Exception {
		LoopbackServer server = new LoopbackServer();
		byte[] none = new byte[0];
		server.answer("/a", 302, none, "Location", server.url("/b"));
		server.answer("/b", 301, none, "Location", "market://details?id=x");
		server.answer("/loop", 303, none, "Location", server.url("/loop"));
		server.answer("/204", 204, none, null, null);
		server.answer("/403", 403, none, null, null);
		server.answer("/500", 500, none, null, null);

		assertTrue(send(server, "/a"));
		assertEquals(1, server.hits("/b"));
		assertTrue(send(server, "/loop"));
		// 11 hits means the first request plus ten followed redirects, after which the request
		// gives up yet still reports success.
		assertEquals(11, server.hits("/loop"));
		assertTrue(send(server, "/204"));
		assertTrue(send(server, "/403"));
		assertTrue(send(server, "/404"));
		// 4xx answers count as success and are not retried, so the unanswered /404 gets a single
		// hit.
		assertEquals(1, server.hits("/404"));
		assertFalse(send(server, "/500"));
		// A 500 answer is a failure, and one attempt plus three retries gives four hits.
		assertEquals(4, server.hits("/500"));
		server.stop();
	}
}
