/*
 * Singleton that reports the app's package name and version name, both read from the context given
 * to MRGService.start.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class MRGSApplication {
	private static final MRGSApplication _instance = new MRGSApplication();

	public static MRGSApplication instance() {
		return _instance;
	}

	public String getApplicationBundleIdentifier() {
		return MRGService.getAppContext().getPackageName();
	}

	public String getApplicationVersion() {
		Context context = MRGService.getAppContext();
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
			// Returns null when the package manager doesn't know the package, after logging the
			// error under the MRGService tag.
			return null;
		}
	}
}
