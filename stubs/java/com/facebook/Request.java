/* Stand-in for the Facebook SDK's graph Request: sends the graph path with its params and the
 * session's access token over HTTP to the base URL in the system property facebook.graph.url
 * (http://localhost by default). */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static java.nio.charset.StandardCharsets.UTF_8;

import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	private static String base(String graphPath) {
		return System.getProperty("facebook.graph.url", "http://localhost") + "/" + graphPath.replaceFirst("^/", "");
	}

	/** The URL of a graph path, with the params and the session's access token in its query. */
	public static String url(Session session, String graphPath, Bundle parameters) {
		return base(graphPath) + "?" + query(session, parameters);
	}

	private static String query(Session session, Bundle parameters) {
		StringBuilder query = new StringBuilder("access_token=" + URLEncoder.encode(String.valueOf(session.getAccessToken()), UTF_8));
		for (String key : parameters.keySet()) {
			query.append('&').append(URLEncoder.encode(key, UTF_8)).append('=')
					.append(URLEncoder.encode(String.valueOf(parameters.get(key)), UTF_8));
		}
		return query.toString();
	}

	/** Sends the request and reads the JSON answer; any failure becomes the response's error. */
	Response send() {
		try {
			HttpURLConnection connection;
			if (httpMethod == HttpMethod.GET) {
				connection = (HttpURLConnection) new URL(url(session, graphPath, parameters)).openConnection();
			} else {
				connection = (HttpURLConnection) new URL(base(graphPath)).openConnection();
				connection.setDoOutput(true);
				connection.getOutputStream().write(query(session, parameters).getBytes(UTF_8));
			}
			String body = new String(connection.getInputStream().readAllBytes(), UTF_8);
			return new Response(new GraphObject(new JSONObject(body)), null);
		} catch (Exception e) {
			return new Response(null, new FacebookRequestError(new FacebookException(e.toString(), e)));
		}
	}
}
