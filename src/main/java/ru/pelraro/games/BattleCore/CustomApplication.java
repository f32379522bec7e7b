/*
 * Application subclass that keeps its instance in a static field, so code without a Context can
 * get the application context and the notification manager.
 */
package ru.pelraro.games.BattleCore;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

public class CustomApplication extends Application {
	private static CustomApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both static getters dereference this field, so they need onCreate to have run.
		instance = this;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static NotificationManager getNotificationManager() {
		return (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
