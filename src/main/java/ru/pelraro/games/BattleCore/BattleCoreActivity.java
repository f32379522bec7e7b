/*
 * Base activity for the game. On creation it records itself in a static field, loads the native
 * library, starts a GL handler thread, applies the subclass's configuration, starts MRGService and
 * shows the loader view. Each lifecycle callback after that is forwarded to
 * SharedMessageDispatcher, either as a plain type string or as a wrapper message carrying the
 * Bundle or the activity result. The static getters and scheduleLocalNotification read the stored
 * instance, so they need onCreate to have run.
 */
package ru.pelraro.games.BattleCore;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;
import ru.pelraro.mrgservice.MRGService;

/**
 * The game's activity. It loads the native game, shows the loader screen and hands its lifecycle
 * to the receivers of SharedMessageDispatcher.
 */
public abstract class BattleCoreActivity extends Activity {
	public static String TAG = "BattleCoreActivity";

	/**
	 * Set in onCreate and never cleared, so it is null until the first onCreate. After a
	 * re-creation it points at the newest instance.
	 */
	private static BattleCoreActivity activity;

	/**
	 * Stands for the game's GL thread: the renderer is native code this project doesn't hold.
	 */
	private HandlerThread glThread;
	private Handler glHandler;

	public static BattleCoreActivity getActivity() {
		return activity;
	}

	public static Context getContext() {
		return activity;
	}

	/**
	 * Layout resource id that onCreate hands to setContentView.
	 */
	public abstract int getLoaderView();

	public abstract int getNotificationIcon();

	/**
	 * Broadcast receiver class that scheduleLocalNotification targets with the notification
	 * extras.
	 */
	public abstract Class getNotificationsReceiverClass();

	/**
	 * Must fill Configuration, because onCreate calls it right before MRGService.start reads
	 * MRGS_APP_ID and MRGS_SECRET.
	 */
	protected abstract void initConfiguration();

	protected abstract void initSocialHelper(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored first so that code reached from the steps below can already use getActivity and
		// getContext.
		activity = this;
		System.loadLibrary("game");
		// The handler is bound to this thread's looper, so work from runOnGLThread runs off the UI
		// thread, one runnable at a time, in posting order.
		glThread = new HandlerThread("GLThread");
		glThread.start();
		glHandler = new Handler(glThread.getLooper());

		initConfiguration();
		MRGService.start(getApplicationContext(), Configuration.MRGS_APP_ID, Configuration.MRGS_SECRET);
		setContentView(getLoaderView());
		// Added before initSocialHelper so the tracking receiver is registered before the social
		// setup runs.
		if (FBTrackingModule.isEnabled()) {
			SharedMessageDispatcher.getInstance().addReceiver(new FBTrackingModule());
		}
		initSocialHelper(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_START");
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_RESUME");
	}

	@Override
	protected void onPause() {
		// Pause, stop and destroy are dispatched before super, while start and resume go out after
		// super, so receivers always see the activity still in its earlier state.
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_PAUSE");
		super.onPause();
	}

	@Override
	protected void onStop() {
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_STOP");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_DESTROY");
		// quitSafely lets messages that are already due run and then stops the looper, so later
		// runOnGLThread posts are dropped.
		glThread.quitSafely();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Sent after super, so receivers add their entries to the Bundle the framework has already
		// filled.
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(new SaveInstanceStateMessage(outState));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(new OnActivityResultMessage(requestCode, resultCode, data));
	}

	public void runOnGLThread(Runnable runnable) {
		glHandler.post(runnable);
	}

	/**
	 * Called by the game: shows a local notification after delaySeconds, through the receiver
	 * class of getNotificationsReceiverClass().
	 */
	public static void scheduleLocalNotification(int id, String title, String text, int delaySeconds) {
		Intent intent = new Intent(activity, activity.getNotificationsReceiverClass());
		intent.putExtra("NOTIFICATION_ID", id);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_TEXT", text);
		// The notification id is also the PendingIntent request code, so scheduling the same id
		// again with FLAG_UPDATE_CURRENT refreshes the extras, and AlarmManager.set replaces the
		// earlier alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// The 1000L makes the product a long: 3,000,000 seconds would overflow an int as
		// milliseconds, while 60 gives now plus 60000 ms. RTC_WAKEUP fires on wall-clock time and
		// wakes the device.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000L, pendingIntent);
	}
}
