/*
 * Schedules delayed local notifications through AlarmManager, and each one arrives as a broadcast
 * to LocalNotificationPublisher. init must run first, because it stores the context that every
 * other method uses, and it also clears reminder notifications that are already showing. Each
 * reminder method picks fixed string and drawable resources and an id for its kind. schedule()
 * then packs these into an intent and sets a wakeup alarm on the elapsed-realtime clock.
 */
package gift.wallet.modules.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;

import gift.wallet.R;

/**
 * Schedules notifications
 * intra app
 */
public class LocalNotificationScheduler {

  /**
   * Each id serves as both the notification id and the broadcast PendingIntent request code.
   * Scheduling the same kind again therefore replaces its earlier alarm instead of adding a second
   * one.
   */
  public static int forgotChestNotifId = 10000;
  public static int freeChestNotifId = 10001;
  public static int luckySpinNotifId = 10002;
  public static int miscNotifId = 10003;
  /**
   * init must set this before any other method here runs, since they all read it.
   */
  private static Context appContext;

  public static void init(Context context) {
    appContext = context;
    // This removes notifications already on display for the three reminder ids, but alarms that
    // were already set stay pending.
    LocalNotificationScheduler.cancelAll();
  }

  public static void scheduleForgotChestReminder() {
    String title = appContext.getString(R.string.gift_app_name);
    String content = appContext.getString(R.string.noti_forgot_open_free_chest);
    // subTitle and bigContent are passed as null, and schedule never puts them into the intent.
    String subTitle = null;
    String bigContent = null;
    int icon = R.drawable.task_operate_chest_open;
    // The delay is a fixed 2000 ms, so this reminder fires about two seconds after the call.
    schedule(forgotChestNotifId, subTitle, title, content, bigContent, icon, 2000L);
  }

  public static void scheduleFreeChestReminder(long delayMillis) {
    String title = appContext.getString(R.string.gift_app_name);
    String content = appContext.getString(R.string.noti_free_chest_ready);
    String subTitle = null;
    String bigContent = null;
    int icon = R.drawable.task_operate_chest_open;
    schedule(freeChestNotifId, subTitle, title, content, bigContent, icon, delayMillis);
  }

  public static void scheduleLuckySpinReminder(long delayMillis) {
    String title = appContext.getString(R.string.gift_app_name);
    String content = appContext.getString(R.string.noti_lucky_spin_ready);
    String subTitle = null;
    String bigContent = null;
    int icon = R.drawable.task_operate_spin;
    schedule(luckySpinNotifId, subTitle, title, content, bigContent, icon, delayMillis);
  }

  /**
   * The misc id is left out here; cancelMiscNotification removes it separately.
   */
  public static void cancelAll() {
    NotificationManagerCompat.from(appContext).cancel(forgotChestNotifId);
    NotificationManagerCompat.from(appContext).cancel(freeChestNotifId);
    NotificationManagerCompat.from(appContext).cancel(luckySpinNotifId);
  }

  public static void cancelMiscNotification() {
    NotificationManagerCompat.from(appContext).cancel(miscNotifId);
  }

  public static void schedule(int id, String subTitle, String title, String content  , String bigContent,
      int icon, Long delayMillis) {
    // elapsedRealtime matches the ELAPSED_REALTIME_WAKEUP alarm type, so changing the wall clock
    // does not move the alarm. For example, now = 50000 with a 2000 delay gives a trigger of
    // 52000, and a null delay fires at once.
    long now = SystemClock.elapsedRealtime();
    long triggerTime = now;
    if (delayMillis != null) {
      triggerTime = now + delayMillis;
    }
    Intent intent = new Intent(appContext, LocalNotificationPublisher.class);
    intent.putExtra(LocalNotificationPublisher.extraId, id);
    intent.putExtra(LocalNotificationPublisher.extraTitle, title);
    intent.putExtra(LocalNotificationPublisher.extraContent, content);
    intent.putExtra(LocalNotificationPublisher.extraLargeIconResId, icon);

    // one request code per notification id so pending alarms do not replace each other
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
    // On newer Android versions, set() is inexact, so the alarm may fire somewhat after
    // triggerTime.
    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
  }
}
