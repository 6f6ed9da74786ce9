/*
 * Takes a scheduled broadcast and turns its extras into a notification. LocalNotificationScheduler
 * fills in the id, title, content and large-icon resource extras using the key constants here.
 * onReceive reads them back and builds an auto-cancelling notification that opens LoadingActivity.
 * It posts the notification under that same id, so a later notification with the same id replaces
 * it.
 */
package gift.wallet.modules.widgets;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import gift.wallet.R;
import gift.wallet.activities.LoadingActivity;

public class LocalNotificationPublisher extends BroadcastReceiver {

  /**
   * These keys are shared with LocalNotificationScheduler, and both sides must read and write the
   * same constants.
   */
  public static String extraId = "NOTIFICATION_ID";
  public static String extraTitle = "NOTIFICATION_TITLE";
  public static String extraContent = "NOTIFICATION_CONTENT";
  public static String extraLargeIconResId = "NOTIFICATION_LARGE_ICON_RES_ID";

  @Override
  public void onReceive(Context context, Intent intent) {
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent i = new Intent(context, LoadingActivity.class);
    String title = intent.getStringExtra(extraTitle);
    String content = intent.getStringExtra(extraContent);
    // If the icon or id extra is missing, it defaults to 0.
    int icon = intent.getIntExtra(extraLargeIconResId, 0);
    int id = intent.getIntExtra(extraId, 0);
    // LoadingActivity gets a boolean "upush" extra. It is true only for the misc id, 10003.
    i.putExtra("upush", id == LocalNotificationScheduler.miscNotifId);
    // setDefaults(-1) turns on every default sound, vibration and light setting. The content
    // PendingIntent uses the notification id as its request code, so each id keeps its own intent,
    // and FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
    Notification notification =
        new NotificationCompat.Builder(context).setAutoCancel(true).setDefaults(-1)
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(R.mipmap.ic_notification)
            .setContentIntent(
                PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT))
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
            .build();
    notificationManager.notify(id, notification);
  }
}
