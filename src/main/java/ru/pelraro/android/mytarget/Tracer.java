/*
 * Sends debug and info messages to the Android log under one shared tag, printing a null message
 * as the text null.
 */
package ru.pelraro.android.mytarget;

import android.util.Log;

/**
 * The ad package's debug log.
 */
public class Tracer {
	private static final String TAG = "MyTarget";

	public static void d(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void i(String message) {
		Log.i(TAG, String.valueOf(message));
	}
}
