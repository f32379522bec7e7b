/* Stand-in for the support library's notification builder under the shrunk name that
 * JHNotificationsReceiver calls: each call hands on to android.app.Notification.Builder. */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class bk {
	private final Notification.Builder builder;

	public bk(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Small icon. */
	public bk a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** Ticker. */
	public bk c(CharSequence tickerText) {
		builder.setTicker(tickerText);
		return this;
	}

	/** Title. */
	public bk a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Text. */
	public bk b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Time. */
	public bk a(long when) {
		builder.setWhen(when);
		return this;
	}

	/** Content intent. */
	public bk a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Auto-cancel. */
	public bk b(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/** Builds the notification. */
	public Notification a() {
		return builder.build();
	}
}
