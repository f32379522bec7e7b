/*
 * Runs one GET for an ad slot on the calling thread and turns a good answer into AdData. execute
 * builds the final URL, fetches the page and reads the body as UTF-8. Parsing happens only when
 * the status is 200 and RBParser accepts the version; the installed apps' package names and the
 * slot's formats go to the parser with the data. An exception, another status or a rejected
 * version ends as a failed onExecute, which may run the whole request again.
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.parsers.RBParser;

/**
 * Fetches the ad server's answer for a slot and parses it into AdData, keeping only the sections
 * named by the slot's formats (all of them when it has none).
 */
public class AdRequest extends AbstractHttpRequest {
	private AdParams adParams;
	private AdData adData;

	public AdRequest(String url, AdParams adParams, Map params, boolean isSystemVideoPlayerEnabled) {
		super(url, params);
		this.adParams = adParams;
	}

	@Override
	public void execute(Context context) {
		super.execute(context);
		boolean success = false;
		String finalUrl = getFinalUrl(context);
		Tracer.d("ad request: " + finalUrl);
		try {
			HttpResponse response = setClient(context).execute(new HttpGet(finalUrl));
			// The body is read before the status is checked, so the response entity is used up
			// whatever the status.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				JSONObject data = new JSONObject(body);
				if (RBParser.checkVersion(data)) {
					ArrayList<String> bundles = new ArrayList<>();
					// Flags of 0 ask for the plain application list; the names are gathered again
					// on every attempt.
					for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
						bundles.add(info.packageName);
					}
					adData = new AdData(finalUrl);
					RBParser.parse(data, adData, adParams.getFormats(), bundles, context);
					success = true;
				}
			}
		} catch (Throwable t) {
			Tracer.d(t.toString());
		}
		// onExecute may call execute again before it returns; success holds only this attempt's
		// outcome.
		onExecute(success);
	}

	/**
	 * Null until an execute succeeded.
	 */
	public AdData getAdData() {
		return adData;
	}
}
