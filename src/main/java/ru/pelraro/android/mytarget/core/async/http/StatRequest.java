/*
 * Sends a GET to a statistics URL through the shared client and follows 301, 302 and 303 redirects
 * by hand. The outcome is reported once through onExecute. execute resets the redirect counter and
 * starts doRequest, which calls itself for each Location it accepts.
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.utils.UrlUtils;

public class StatRequest extends AbstractHttpRequest {

	private int redirectsCount;

	public StatRequest(String url) {
		super(url);
		setRepeatsOnFail(3);
	}

	private void doRequest(String url, Context context) {
		boolean success = true;
		String location = null;
		HttpEntity entity = null;
		try {
			HttpGet httpget = new HttpGet();

			httpget.setURI(new URI(url));
			HttpResponse response = AbstractHttpRequest.setClient(context).execute(httpget);
			entity = response.getEntity();
			int status = response.getStatusLine().getStatusCode();

			// Statuses 200, 204, 404 and 403 all count as success, while other non-redirect
			// statuses and any thrown error count as failure.
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_NO_CONTENT && status != HttpURLConnection.HTTP_NOT_FOUND && status != HttpURLConnection.HTTP_FORBIDDEN) {
				// если 301, 302 или 303, идем по редиректу, иначе - ошибка
				if (status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_SEE_OTHER) {
					redirectsCount++;
					location = getNewUrl(response);
					// A followed redirect is reported by the recursive call instead, and a
					// redirect without a usable Location ends the chain with success still true.
					if (location != null)
						success = false;
				}
				else {
					success = false;
				}
			}
		} catch (Throwable t) {
			Tracer.d(t.toString());
			success = false;
		} finally {
			try {
				if (entity != null) {
					// Releases the response body so the pooled connection can be reused before the
					// next hop.
					entity.consumeContent();
				}
			} catch (IOException e) {
				Tracer.d(e.getMessage());
			}
		}

		if (location != null) {
			Tracer.d("redirected to: " + location);
			doRequest(location, context);
		}
		else {
			onExecute(success);
		}
	}

	private String getNewUrl(HttpResponse response) {
		String url = null;
		// The counter is raised before this check, so at most ten redirects are followed, and on
		// the eleventh the Location is ignored.
		if (redirectsCount <= 10) {
			Header[] headers = response.getHeaders("Location");
			if (headers != null && headers.length != 0) {
				url = headers[headers.length - 1].getValue();
				// если редирект на известный адрес, прекращаем
				if (UrlUtils.isKnownLocation(url)) {
					url = null;
				}
			}
		}
		return url;
	}

	@Override
	public void execute(Context context) {
		super.execute(context);
		Tracer.d("send stat: " + url);
		// Reset on each execute because one instance field counts every hop of a chain.
		redirectsCount = 0;
		doRequest(url, context);
	}
}
