/*
 * Runs each runnable on a newly created thread, with no pooling.
 */
package ru.pelraro.mrgservice;

public class MRGSThreadUtil {
	public static void invokeInBackground(Runnable runnable) {
		new Thread(runnable).start();
	}
}
