/*
 * Holds the application context and app id for the other MRGS classes, so start must run before
 * them; the secret passed to start is not kept.
 */
package ru.pelraro.mrgservice;

import android.content.Context;

public class MRGService {
	private static Context _context = null;
	static String _appId = null;

	public static void start(Context context, String appId, String secret) {
		_context = context;
		_appId = appId;
	}

	public static Context getAppContext() {
		return _context;
	}
}
