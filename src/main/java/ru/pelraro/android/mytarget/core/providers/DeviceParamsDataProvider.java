/*
 * Gathers device, OS, locale, app and screen params into a string map when collectData runs, and
 * hands out copies through getData. Both methods are synchronized on the provider, so a reader
 * never sees the map while a collect is under way. Callers can change the copy they get without
 * touching the stored map. Before the first collectData, getData returns an empty map.
 */
package ru.pelraro.android.mytarget.core.providers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The device's, system's and app's params, read anew on each collectData.
 */
public class DeviceParamsDataProvider {
	private Map<String, String> data = new HashMap<>();

	public synchronized void collectData(Context context) throws PackageManager.NameNotFoundException {
		data.put("os", "Android");
		data.put("osver", Build.VERSION.RELEASE);
		data.put("device", Build.MODEL);
		data.put("manufacture", Build.MANUFACTURER);
		data.put("lang", Locale.getDefault().getLanguage());
		data.put("timezone", TimeZone.getDefault().getID());
		data.put("app", context.getPackageName());
		// A NameNotFoundException from getPackageInfo leaves collectData at this point. Keys put
		// above keep their new values, while the screen and android_id keys keep the values from
		// an earlier run or stay absent.
		data.put("appver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		data.put("w", String.valueOf(metrics.widthPixels));
		data.put("h", String.valueOf(metrics.heightPixels));
		data.put("dpi", String.valueOf(metrics.densityDpi));
		data.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public synchronized Map<String, String> getData() {
		return new HashMap<>(data);
	}
}
