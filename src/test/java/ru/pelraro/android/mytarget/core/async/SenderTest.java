/*
 * Checks that a banner parse problem reaches the logging server as a signed JSON event. The test
 * points the log URL at a loopback server, parses a banner that has no id and waits for the
 * report. It then checks the report's message, level and logger, and recomputes the X-Sentry-Auth
 * signature from the body and header to compare it with the one sent.
 */
package ru.pelraro.android.mytarget.core.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.LoopbackServer;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.net.Hosts;
import ru.pelraro.android.mytarget.core.parsers.RBParser;

@RunWith(RobolectricTestRunner.class)
public class SenderTest {

	@Test
	public void parseProblemReachesTheLoggingServerSigned() throws Exception {
		LoopbackServer server = new LoopbackServer();
		server.answer("/log", 200, new byte[0], null, null);
		// Set before parse, so the report goes to the loopback server; it is a system property and
		// stays set for the rest of the JVM.
		System.setProperty("mytarget.logUrl", server.url("/log"));

		// The one banner has a type but no id, which the test expects to produce the warning below
		// naming the ad URL.
		RBParser.parse(new JSONObject("{\"standard\":{\"banners\":[{\"type\":\"banner\"}]}}"), new AdData("http://ads/1/"),
				new java.util.ArrayList<String>(), new java.util.ArrayList<String>(), RuntimeEnvironment.getApplication());

		// The report arrives asynchronously, so the test polls for up to 10 s while running
		// main-looper work.
		LoopbackServer.await(() -> !server.bodies.isEmpty());
		String json = server.bodies.get(0);
		JSONObject message = new JSONObject(json);
		assertEquals("Banner parse error: no banner id url: http://ads/1/", message.getString("message"));
		assertEquals("warning", message.getString("level"));
		assertEquals(RBParser.class.getName(), message.getString("logger"));
		// Captures the signature, the timestamp and the key from the auth header, in that order,
		// as groups 1 to 3.
		Matcher auth = Pattern.compile("sentry_signature=(\\w+), sentry_timestamp=(\\d+), sentry_key=(.+)").matcher(server.headers.get(0).getFirst("X-Sentry-Auth"));
		assertTrue(auth.find());
		assertEquals(Hosts.getLoggerConfig().getPublicKey(), auth.group(3));
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(Hosts.getLoggerConfig().getSecretKey().getBytes("UTF-8"), "HmacSHA1"));
		StringBuilder signature = new StringBuilder();
		// The expected signature is HMAC-SHA1 with the secret key over the timestamp, a space and
		// the exact body, written as lowercase hex with two digits per byte.
		for (byte b : mac.doFinal((auth.group(2) + " " + json).getBytes("UTF-8"))) {
			signature.append(String.format("%02x", b));
		}
		assertEquals(signature.toString(), auth.group(1));
		server.stop();
	}
}
