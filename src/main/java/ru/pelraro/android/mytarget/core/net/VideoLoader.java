package ru.pelraro.android.mytarget.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ru.pelraro.android.mytarget.core.async.http.VideoDownloadRequest;
import ru.pelraro.android.mytarget.core.factories.RequestsFactory;

/**
 * Downloads a video into the app's cache in the background, then tells the listener on the main
 * thread: the cached file's URL, or the source URL when the download failed.
 */
public class VideoLoader {
	private LoaderListener listener;

	public void setListener(LoaderListener listener) {
		this.listener = listener;
	}

	public void loadVideo(final String url, final Context context) {
		new Thread(new Runnable() {
			public void run() {
				final VideoDownloadRequest request = RequestsFactory.getVideoDownloadRequest(url);
				request.execute(context);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (listener == null) {
							return;
						}
						if (request.isSuccess()) {
							listener.onVideoLoaded(request.getFileUrl());
						} else {
							listener.onVideoLoadingFailed(url);
						}
					}
				});
			}
		}).start();
	}

	public interface LoaderListener {
		void onVideoLoaded(String url);

		void onVideoLoadingFailed(String sourceUrl);
	}
}
