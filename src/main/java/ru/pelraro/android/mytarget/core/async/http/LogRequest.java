/*
 * Posts a prepared JSON string to the log URL on the calling thread, with the auth value in the
 * X-Sentry-Auth header. Any 2xx status counts as success; other statuses and exceptions fail and
 * may be retried by onExecute.
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import ru.pelraro.android.mytarget.Tracer;

/**
 * Posts a log message's JSON to the logging server with its auth header.
 */
public class LogRequest extends AbstractHttpRequest {
	private String authHeader;
	private String jsonData;

	public LogRequest(String url, String authHeader, String jsonData) {
		super(url);
		this.authHeader = authHeader;
		this.jsonData = jsonData;
	}

	@Override
	public void execute(Context context) {
		super.execute(context);
		boolean success = false;
		try {
			HttpPost post = new HttpPost(url);
			post.setHeader("X-Sentry-Auth", authHeader);
			post.setEntity(new StringEntity(jsonData, ContentType.APPLICATION_JSON));
			HttpResponse response = setClient(context).execute(post);
			// The body is read to its end and thrown away; only the status matters.
			EntityUtils.consume(response.getEntity());
			int status = response.getStatusLine().getStatusCode();
			success = status >= 200 && status < 300;
		} catch (Throwable t) {
			Tracer.d(t.toString());
		}
		onExecute(success);
	}
}
