/*
 * Drives MightAndGloryActivity through Robolectric and checks what it leaves behind: the launch
 * screen, messages logged under the NativeGame tag, lifecycle calls forwarded to a social
 * connector, deep-link handling, Facebook event lines and local notifications. Every check reads
 * output through ShadowLog or through Robolectric shadows of system services, never through the
 * activity's fields. The two notification tests share alarmGoesOff and differ only in the process
 * importance they report. Each test builds its own activity.
 */
package ru.pelraro.games.MightAndGlory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;
import ru.pelraro.games.BattleCore.social.ISocialConnector;
import ru.pelraro.games.BattleCore.social.SocialHelper;
import ru.pelraro.games.BattleCore.social.SocialNetId;

/**
 * The game as Android starts it. Run alone, the launch test is the start command: it prints the
 * screen's views and the calls the native stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class MightAndGloryActivityTest {

	/** The dispatcher's receivers are static: each test starts with a fresh one, as a new process does. */
	@Before
	public void freshDispatcher() throws Exception {
		// The static field is private, so it is written by reflection; setAccessible allows the
		// write, and set is given a null target because the field is static.
		Field instance = SharedMessageDispatcher.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Returns only the message text of each entry ShadowLog recorded under the tag, in the order
	 * logged.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * The tests treat lines under the NativeGame tag as the record of calls into the game, e.g.
	 * "setSocialNetState 1 0".
	 */
	private static List<String> nativeCalls() {
		return logs("NativeGame");
	}

	/**
	 * Prints depth first: each view's class and laid-out size, with its children two spaces
	 * deeper. Views that are not ViewGroups end the recursion.
	 */
	private static void printViews(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void launchShowsLoaderAndReportsEachNetworkState() {
		// setup() runs create, start, postCreate, resume and visible, so the views are laid out
		// and the sizes printed below are their real sizes.
		ActivityController<MightAndGloryActivity> game = Robolectric.buildActivity(MightAndGloryActivity.class).setup();
		ViewGroup content = game.get().findViewById(android.R.id.content);
		System.out.println("Views on the screen:");
		printViews(game.get().getWindow().getDecorView(), "  ");
		System.out.println("Calls the native game received:");
		for (String call : nativeCalls()) {
			System.out.println("  " + call);
		}

		// The cast throws ClassCastException, failing the test, if the first child's background is
		// any drawable other than a plain color.
		assertEquals(0xFF1B2A49, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		// containsAll ignores order and extra calls: networks 1, 2 and 3 must each be reported
		// with 0 at some point during launch.
		assertTrue(nativeCalls().containsAll(List.of("setSocialNetState 1 0", "setSocialNetState 2 0", "setSocialNetState 3 0")));
		assertEquals(game.get(), BattleCoreActivity.getActivity());
		game.pause().stop().destroy();
	}

	@Test
	public void lifecycleReachesConnectors() {
		final List<String> calls = new ArrayList<String>();
		// The proxy records every interface method called on it. getSocialNetId answers VK and
		// isLoggedIn answers false; any other method returns null, so only void or
		// object-returning methods can be called without error.
		ISocialConnector recorder = (ISocialConnector) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ISocialConnector.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					return method.getName().equals("getSocialNetId") ? SocialNetId.VK
							: method.getName().equals("isLoggedIn") ? Boolean.FALSE : null;
				});
		// Only create() runs here, so the connector is attached before the start and resume it is
		// expected to hear about.
		ActivityController<MightAndGloryActivity> game = Robolectric.buildActivity(MightAndGloryActivity.class).create();
		SocialHelper helper = new SocialHelper(game.get());
		helper.addConnector(recorder);
		SharedMessageDispatcher.getInstance().addReceiver(helper);
		// Drops whatever was recorded while the helper was built and registered, leaving only the
		// calls made from here on.
		calls.clear();

		game.start().resume().saveInstanceState(new Bundle());
		Intent request = new Intent("ru.pelraro.test.REQUEST");
		game.get().startActivityForResult(request, 5);
		// The shadow delivers a result for the same request, which runs the activity's
		// onActivityResult with RESULT_OK and no data.
		shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, null);
		game.pause().stop().destroy();
		// getSocialNetId can be called any number of times along the way, so it is removed before
		// the order of the remaining calls is compared exactly.
		calls.removeAll(Collections.singleton("getSocialNetId"));
		assertEquals(List.of("onStart", "onResume", "onSaveInstanceState", "onActivityResult", "onPause", "onStop", "onDestroy"), calls);
	}

	@Test
	public void deepLinkHandsItsActionToTheGame() {
		Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("mightandglory://invite?from=42"));
		// The host, invite, is the action the game should receive; the from=42 query is not part
		// of the expected call.
		Robolectric.buildActivity(MightAndGloryActivity.class, launch).setup();
		assertTrue(nativeCalls().contains("setActionFromFacebook invite"));
	}

	@Test
	public void facebookTrackingLogsLevelPricedPurchasesAndTutorial() {
		Robolectric.buildActivity(MightAndGloryActivity.class).setup();
		// Registration time in epoch seconds, three days back: 3 * 86400 = 259200 seconds, recent
		// enough for the 28-day and 7-day purchase events expected below.
		System.setProperty("game.registrationTime", "" + (System.currentTimeMillis() / 1000 - 3 * 86400));
		System.setProperty("game.characterLevel", "12");
		// Clearing here drops everything the launch logged, so the list compared below holds only
		// what the following calls log.
		ShadowLog.clear();
		FBTrackingModule.logLevel(5);
		FBTrackingModule.logPurchase("com.my.mightandglory.diamonds550");
		// A product id with no known price is expected to log nothing: the expected list has a
		// single purchase line.
		FBTrackingModule.logPurchase("com.my.mightandglory.unpriced");
		SharedMessageDispatcher.getInstance().dispatch(TutorialCompleteMessage.MESSAGE_TYPE);
		// Cleared before asserting, so a failed assertion still leaves no properties behind for
		// other tests.
		System.clearProperty("game.registrationTime");
		System.clearProperty("game.characterLevel");

		// AppEventsLogger writes each event as "name params" or "name value params", so Bundle's
		// toString text is compared literally, including key order.
		assertEquals(List.of("fb_mobile_level_achieved Bundle[{fb_level=5}]", "purchase 4.99 USD",
				"PurchasesAll 4.99 Bundle[{fb_currency=USD, fb_level=12}]",
				"Purchases28D 4.99 Bundle[{fb_currency=USD, fb_level=12}]",
				"Purchases7D 4.99 Bundle[{fb_currency=USD, fb_level=12}]", "fb_mobile_tutorial_completion"), logs("AppEventsLogger"));
	}

	/** The game schedules a notification; the alarm goes off with the game in front or not. */
	private static PendingIntent alarmGoesOff(boolean inFront) throws Exception {
		// Id 7 is also the key the posted notification is read back by.
		BattleCoreActivity.scheduleLocalNotification(7, "Castle", "Your army is ready", 60);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The operation of the earliest scheduled alarm is the PendingIntent the game registered.
		PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
		// The shadow ActivityManager reports a single process with this package's name and the
		// chosen importance, so any check by process importance sees that value.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = RuntimeEnvironment.getApplication().getPackageName();
		process.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setProcesses(List.of(process));
		// send() only queues the broadcast; idling the main looper delivers it before the caller
		// asserts.
		alarm.send();
		shadowOf(Looper.getMainLooper()).idle();
		return alarm;
	}

	@Test
	public void scheduledNotificationIsPostedWhenTheGameIsNotInFront() throws Exception {
		ActivityController<MightAndGloryActivity> game = Robolectric.buildActivity(MightAndGloryActivity.class).setup();
		PendingIntent alarm = alarmGoesOff(false);
		// The alarm must target JHNotificationsReceiver, so the notification is built there rather
		// than directly by the game.
		assertEquals(JHNotificationsReceiver.class.getName(), shadowOf(alarm).getSavedIntent().getComponent().getClassName());

		NotificationManager manager = (NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals("Castle", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your army is ready", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_stat_notify, notification.getSmallIcon().getResId());
		// FLAG_AUTO_CANCEL must be set so that tapping dismisses the notification.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(MightAndGloryActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void notificationIsNotPostedWhileTheGameIsInFront() throws Exception {
		ActivityController<MightAndGloryActivity> game = Robolectric.buildActivity(MightAndGloryActivity.class).setup();
		alarmGoesOff(true);
		NotificationManager manager = (NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// size() counts every posted notification, so any notification at all, not just id 7,
		// fails this test.
		assertEquals(0, shadowOf(manager).size());
	}
}
