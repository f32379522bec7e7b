/*
 * Fetches an image on the calling thread, decodes it and stores the bitmap in the shared
 * ImageCache keyed by the request URL. Only a 200 answer that decodes to a bitmap counts as
 * success; any other outcome lets onExecute retry.
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.utils.ImageCache;

/**
 * Downloads an image into ImageCache under its URL.
 */
public class ImageRequest extends AbstractHttpRequest {

	public ImageRequest(String url) {
		super(url);
	}

	@Override
	public void execute(Context context) {
		super.execute(context);
		Bitmap bitmap = null;
		try {
			HttpResponse response = setClient(context).execute(new HttpGet(url));
			// The bytes are read before the status is checked, so the entity is used up either
			// way.
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (Throwable t) {
			Tracer.d(t.toString());
		}
		if (bitmap != null) {
			ImageCache.getCache().put(url, bitmap);
		}
		onExecute(bitmap != null);
	}
}
