/*
 * Singleton that reports device facts: system name and version, model, a per-install id, language,
 * display size in pixels and whether a network is connected. Most of its methods read
 * MRGService.getAppContext, so MRGService.start must run first.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;
import java.util.UUID;

public class MRGSDevice {
	private static final MRGSDevice _instance = new MRGSDevice();

	public static MRGSDevice instance() {
		return _instance;
	}

	public String getSystemName() {
		return "Android";
	}

	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getName() {
		return Build.MODEL;
	}

	// made once, then kept in the application's preferences
	public synchronized String getOpenUDID() {
		// Preferences file named after the log tag and private to the app.
		SharedPreferences prefs = MRGService.getAppContext()
				.getSharedPreferences(MRGSLog.LOG_TAG, Context.MODE_PRIVATE);
		String id = prefs.getString("openUDID", null);
		// Because the method is synchronized, two first callers can't each create and store a
		// different id, and commit writes the value before returning.
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("openUDID", id).commit();
		}
		return id;
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public int getApplicationWidth() {
		return MRGService.getAppContext().getResources().getDisplayMetrics().widthPixels;
	}

	public int getApplicationHeight() {
		return MRGService.getAppContext().getResources().getDisplayMetrics().heightPixels;
	}

	public int getReachability() {
		NetworkInfo info = ((ConnectivityManager) MRGService.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Gives 1 only when an active network exists and is connected, and 0 when there is none or
		// it is disconnected.
		return info != null && info.isConnected() ? 1 : 0;
	}
}
