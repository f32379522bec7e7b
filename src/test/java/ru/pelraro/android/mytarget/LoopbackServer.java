package ru.pelraro.android.mytarget;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * A loopback HTTP server for the ad tests: answers each path as told (404 otherwise) and keeps what
 * it was sent.
 */
public class LoopbackServer {
	public final List<String> uris = new CopyOnWriteArrayList<>();
	public final List<String> bodies = new CopyOnWriteArrayList<>();
	public final List<Headers> headers = new CopyOnWriteArrayList<>();
	private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
	private final HttpServer server;

	public LoopbackServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			headers.add(exchange.getRequestHeaders());
			bodies.add(body);
			uris.add(exchange.getRequestURI().toString());
			Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[] {404, new byte[0], null});
			if (answer[2] != null) {
				exchange.getResponseHeaders().add((String) answer[2], (String) answer[3]);
			}
			byte[] data = (byte[]) answer[1];
			exchange.sendResponseHeaders((Integer) answer[0], data.length == 0 ? -1 : data.length);
			exchange.getResponseBody().write(data);
			exchange.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Answers path with status and data, and a header when headerName isn't null. */
	public void answer(String path, int status, byte[] data, String headerName, String headerValue) {
		answers.put(path, new Object[] {status, data, headerName, headerValue});
	}

	/** Answers path with a small PNG image. */
	public void answerImage(String path) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		answer(path, 200, png.toByteArray(), null, null);
	}

	public int hits(String path) {
		int hits = 0;
		for (String uri : uris) {
			if (uri.equals(path)) {
				hits++;
			}
		}
		return hits;
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs the main looper's posted work every 50 ms, at least once, until done or 10 s are up. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
	}
}
