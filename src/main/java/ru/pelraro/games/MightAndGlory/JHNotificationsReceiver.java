/*
 * Posts a status-bar notification when a scheduled broadcast arrives while the game is not in the
 * foreground. onReceive first checks the running processes. It then holds a partial wake lock
 * while it reads the title, text and id extras and builds a notification that reopens
 * MightAndGloryActivity. The notification is posted through the application's shared
 * NotificationManager. Honeycomb and later use NotificationCompat.Builder, while older systems get
 * a hand-built Notification filled in by reflection.
 */
package ru.pelraro.games.MightAndGlory;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

import ru.pelraro.games.BattleCore.CustomApplication;

public class JHNotificationsReceiver extends BroadcastReceiver {

  /**
   * Returns true only when a running process has this package's name and foreground importance. A
   * null process list or no match gives false, and then the notification is posted.
   */
  private static boolean applicationLaunchedInForeground(Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> applicationProcesses = activityManager.getRunningAppProcesses();
        if (applicationProcesses != null)
            for (ActivityManager.RunningAppProcessInfo appProcess : applicationProcesses) {
                if (appProcess != null && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && context.getPackageName().equals(appProcess.processName)) {
                    return true;
                }
            }
    return false;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Nothing is posted while the player is already in the game.
    if (applicationLaunchedInForeground(context))
      return;

    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // The partial wake lock keeps the CPU running while the notification is built. The finally
    // block releases it on every path, including failures.
    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
    wl.acquire();

    try {
      String notificationText = intent.getStringExtra("NOTIFICATION_TEXT");
      String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
      // A missing id extra falls back to -1, so all such broadcasts share one id and each new one
      // replaces the previous notification.
      int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);

      Intent notificationIntent = new Intent(context, MightAndGloryActivity.class);
      // CLEAR_TOP with SINGLE_TOP brings an existing activity instance forward instead of stacking
      // a new one on top of it.
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
      long when = System.currentTimeMillis();

      Notification notification;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        notification = new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setTicker(notificationText)
            .setContentTitle(notificationTitle)
            .setContentText(notificationText)
            .setWhen(when)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build();
      } else {
        notification = new Notification(R.drawable.ic_stat_notify, notificationText, when);
        // Auto-cancel removes the notification once it is tapped, the same as setAutoCancel on the
        // builder path.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // setLatestEventInfo is looked up reflectively so the class still loads on SDKs that lack it
        try {
          Method setLatestEventInfo = notification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
          setLatestEventInfo.invoke(notification, context, notificationTitle, notificationText, contentIntent);
        } catch (Exception e) {
          Log.e("", "Method not found", e);
        }
      }

      NotificationManager notificationManager = CustomApplication.getNotificationManager();
      notificationManager.notify(notificationId, notification);
    } catch (Exception e) {
      // Any failure is only logged, so no exception escapes onReceive.
      Log.e("", "Notification not posted", e);
    } finally {
      wl.release();
    }
  }
}
