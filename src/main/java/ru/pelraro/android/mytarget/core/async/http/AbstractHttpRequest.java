/*
 * Builds request URLs that carry device fingerprint data, and holds one Apache HTTP client shared
 * by every subclass. getClient and setClient create that client once, with fixed timeouts,
 * redirects turned off and the system user agent. The Context passed at that first build decides
 * whether cookies persist. getFinalUrl refreshes the fingerprint data, merges it with the
 * request's own params and appends the result as a query string to the stored url.
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.AbstractRequest;
import ru.pelraro.android.mytarget.core.net.PersistentCookieStore;
import ru.pelraro.android.mytarget.core.providers.FingerprintDataProvider;
import ru.pelraro.android.mytarget.core.utils.LoggerUtils;

public abstract class AbstractHttpRequest extends AbstractRequest {
	protected String url;
	protected Map params;
	private static DefaultHttpClient client;

	public AbstractHttpRequest(String url) {
		this.url = url;
	}

	public AbstractHttpRequest(String url, Map params) {

		this.url = url;
		this.params = params;
		
	}

	public static DefaultHttpClient getClient() {
		if (client != null) {
			return client;
		} else {
			// Built here without a Context, the client has no persistent cookie store, and a later
			// setClient(context) will not add one because the client is never rebuilt.
			return setClient(null);
		}
	}

    public static DefaultHttpClient setClient(Context context) {

        if (client == null) {

            final HttpParams httpParams = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            // Redirects are not followed automatically, so callers such as StatRequest must handle
            // 3xx responses themselves.
            HttpClientParams.setRedirecting(httpParams, false);
            client = new DefaultHttpClient(new PoolingClientConnectionManager(), httpParams);
            if (context != null) {

                client.setCookieStore(new PersistentCookieStore(context));
            }
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
        }

        return client;
    }

	protected String getFinalUrl(Context context) {
		String finalUrl = url;
		try {
			// Collection failures are logged and swallowed, so the URL is still built from
			// whatever data the provider already holds.
			FingerprintDataProvider.getInstance().collectData(context);
			if (!LoggerUtils.isHasEnvironment()) {
				LoggerUtils.setEnvironment(FingerprintDataProvider.getInstance().getDeviceParamsDataProvider().getData());
			}
		}
		catch (Throwable th) {
			Tracer.d("Error collecting data: " + th);
		}
		Map<String, String> dataMap = new HashMap<String, String>();
		FingerprintDataProvider.getInstance().putDataTo(dataMap);
		if (params != null) {
			// These are added after the fingerprint data, so a request param with the same key
			// replaces the fingerprint value.
			dataMap.putAll(params);
		}
		boolean first = true;
		for (Map.Entry<String, String> entry : dataMap.entrySet()) {
			String value = entry.getValue();
			if (value != null) {
				String key = entry.getKey();
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Tracer.d(e.getMessage());
				}
				if (first) {
					finalUrl = finalUrl + "?" + key + "=" + value;
					first = false;
				}
				else {
					finalUrl = finalUrl + "&" + key + "=" + value;
				}
			}
		}
		return finalUrl;
	}

	public String getUrl() {
		return url;
	}
}
