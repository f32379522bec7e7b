/*
 * Logs verbose lines under the fixed MRGService tag.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSLog {
	public static final String LOG_TAG = "MRGService";

	public static void v(String s) {
		Log.v(LOG_TAG, s);
	}
}
