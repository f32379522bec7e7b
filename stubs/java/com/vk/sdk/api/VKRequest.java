/* Stand-in for VK SDK's VKRequest: sends the method with its parameters and the access token over
 * HTTP (GET <base>/method/<method>?...) to the base URL in the system property vk.api.url
 * (http://localhost by default), off the main thread, and calls the listener on the main thread
 * with the JSON answer, or with a VKError when there is none. */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKSdk;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class VKRequest {
	public static abstract class VKRequestListener {
		public void onComplete(VKResponse response) {
		}

		public void onError(VKError error) {
		}
	}

	private final String method;
	private final VKParameters parameters;

	public VKRequest(String method, VKParameters parameters) {
		this.method = method;
		this.parameters = parameters == null ? new VKParameters() : parameters;
	}

	public void executeWithListener(final VKRequestListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder query = new StringBuilder(System.getProperty("vk.api.url", "http://localhost") + "/method/" + method
						+ "?access_token=" + (VKSdk.isLoggedIn() ? URLEncoder.encode(VKSdk.getAccessToken().accessToken, UTF_8) : ""));
				for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
					query.append('&').append(URLEncoder.encode(parameter.getKey(), UTF_8)).append('=')
							.append(URLEncoder.encode(String.valueOf(parameter.getValue()), UTF_8));
				}
				Runnable result;
				try {
					final VKResponse response = new VKResponse(new JSONObject(new String(new URL(query.toString()).openStream().readAllBytes(), UTF_8)));
					result = new Runnable() {
						@Override
						public void run() {
							listener.onComplete(response);
						}
					};
				} catch (Exception e) {
					result = new Runnable() {
						@Override
						public void run() {
							listener.onError(new VKError(null));
						}
					};
				}
				main.post(result);
			}
		}).start();
	}
}
