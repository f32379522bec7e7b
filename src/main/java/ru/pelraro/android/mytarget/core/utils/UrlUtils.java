package ru.pelraro.android.mytarget.core.utils;

public class UrlUtils {
	/**
	 * True for an app store link, which a stat's redirect chain ends at instead of following.
	 */
	public static boolean isKnownLocation(String url) {
		return url.startsWith("market://") || url.contains("play.google.com/store");
	}
}
