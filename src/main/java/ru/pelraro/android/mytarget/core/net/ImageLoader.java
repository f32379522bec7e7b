/*
 * Fetches a batch of image URLs one after another on a new thread started for each loadImages
 * call. Each URL goes through an ImageRequest from RequestsFactory, and the list of URLs that
 * succeeded is then posted to the main looper. The listener is read only when that posted task
 * runs, so a listener set or replaced before then still receives the result.
 */
package ru.pelraro.android.mytarget.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.async.http.ImageRequest;
import ru.pelraro.android.mytarget.core.factories.RequestsFactory;

/**
 * Downloads images into ImageCache in the background, then tells the listener on the main thread
 * which URLs it loaded.
 */
public class ImageLoader {
	private LoaderListener listener;

	public void setListener(LoaderListener listener) {
		this.listener = listener;
	}

	public void loadImages(final List<String> urls, final Context context) {
		new Thread(new Runnable() {
			public void run() {
				// Holds only the successful URLs, in request order. A failed URL is left out, and
				// an empty input still calls back with an empty list.
				final List<String> loaded = new ArrayList<>();
				for (String url : urls) {
					ImageRequest request = RequestsFactory.getImageRequest(url);
					request.execute(context);
					if (request.isSuccess()) {
						loaded.add(url);
					}
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// With no listener set by then, the result is dropped.
						if (listener != null) {
							listener.onComplete(loaded);
						}
					}
				});
			}
		}).start();
	}

	public interface LoaderListener {
		void onComplete(List imagesUrls);
	}
}
