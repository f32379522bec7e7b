package ru.pelraro.android.mytarget.core.async;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.android.mytarget.core.factories.RequestsFactory;

/**
 * Runs stat and log requests in the background.
 */
public class Sender {
	private static final String LOG_FORMAT_VERSION = "1";
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Reports a problem to the logging server. level is 30 for a warning and 40 for an error.
	 */
	public static void addMessage(String message, String className, int level, String exception, String url, Context context) {
		if (exception != null) {
			message += " exception: " + exception;
		}
		if (url != null) {
			message += " url: " + url;
		}
		send(RequestsFactory.getLogRequest(message, level >= 40 ? "error" : "warning", 0, className, null, LOG_FORMAT_VERSION), context);
	}

	public static void send(final AbstractRequest request, final Context context) {
		executor.execute(new Runnable() {
			public void run() {
				request.execute(context);
			}
		});
	}
}
