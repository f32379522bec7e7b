/*
 * Queues request maps and posts them over HTTP. addToSendingBuffer appends a request under the
 * buffer's lock and, when SENDING_PARAMS says SEND_NOW, starts a background send. send drains the
 * queue from the head, turning GET entries into query parameters and POST entries into a form
 * body. A failed request goes back to the head and ends the drain, so order is kept and the rest
 * wait for the next send.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MRGSTransferManager {
	/**
	 * Shared FIFO of pending requests, and every read or write of it holds its own lock.
	 */
	private static final MRGSList _buffer = new MRGSList();

	// keeps the request ({GET, POST, SENDING_PARAMS} maps) until it is sent
	public static void addToSendingBuffer(MRGSMap params) {
		synchronized (_buffer) {
			_buffer.add(params);
		}
		MRGSMap sending = (MRGSMap) params.valueForKey("SENDING_PARAMS");
		// Boolean.TRUE.equals is false for a missing or non-Boolean flag, so such requests only
		// wait in the buffer.
		if (sending != null && Boolean.TRUE.equals(sending.valueForKey("SEND_NOW")))
			MRGSThreadUtil.invokeInBackground(new Runnable() {
				@Override
				public void run() {
					send();
				}
			});
	}

	/**
	 * Several send threads can run at once, but each takes the head under the lock, so each
	 * request is taken by exactly one thread.
	 */
	static void send() {
		while (true) {
			MRGSMap params;
			synchronized (_buffer) {
				if (_buffer.isEmpty())
					return;
				params = (MRGSMap) _buffer.remove(0);
			}
			try {
				// the service's server: a setting of the run
				StringBuilder url = new StringBuilder(System.getProperty(
						"mrgservice.url", "http://localhost/mrgs"))
						.append("?appId=").append(URLEncoder.encode(
								String.valueOf(MRGService._appId), "UTF-8"));
				// With appId A and GET {x=1, y=a b}, the URL ends ?appId=A&x=1&y=a+b, since
				// URLEncoder turns spaces into plus signs. If start never ran, the appId is sent
				// as the string null.
				MRGSMap get = (MRGSMap) params.valueForKey("GET");
				if (get != null)
					for (Map.Entry<Object, Object> e : get.entrySet())
						url.append('&').append(URLEncoder.encode(e.getKey().toString(), "UTF-8"))
								.append('=').append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
				List<NameValuePair> form = new ArrayList<NameValuePair>();
				MRGSMap post = (MRGSMap) params.valueForKey("POST");
				if (post != null)
					for (Map.Entry<Object, Object> e : post.entrySet())
						form.add(new BasicNameValuePair(e.getKey().toString(), e.getValue().toString()));
				// Always a POST, even with no POST entries, in which case the form body is empty.
				HttpPost request = new HttpPost(url.toString());
				request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
				HttpResponse response = new DefaultHttpClient().execute(request);
				// The status code isn't read, so any answer counts as sent. Consuming the entity
				// releases the connection.
				EntityUtils.consume(response.getEntity());
			} catch (Exception e) {
				Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
				// kept for the next sending
				synchronized (_buffer) {
					_buffer.add(0, params);
				}
				// Returning here means this thread doesn't keep retrying a failing server in a
				// loop.
				return;
			}
		}
	}
}
