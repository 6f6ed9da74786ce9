package gift.wallet.modules.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import gift.wallet.R;
import gift.wallet.UiHost;
import gift.wallet.activities.LoadingActivity;
import gift.wallet.activities.WalletActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    /** A new user's chest is ready: leaving the wallet sets the forgot-chest alarm, whose broadcast posts the reminder. */
    @Test
    public void theReminderAlarmSetOnExitPostsANotificationThatOpensLoading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class, UiHost.login()).setup();
        UiHost.frames();
        wallet.pause().stop().destroy();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null
                    && LocalNotificationPublisher.class.getName().equals(intent.getComponent().getClassName())) {
                reminder = alarm;
            }
        }
        assertNotNull(reminder);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, reminder.type);
        assertEquals(SystemClock.elapsedRealtime() + 2000, reminder.triggerAtTime);

        alarms.fireAlarm(reminder);
        UiHost.frames();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(LocalNotificationScheduler.forgotChestNotifId);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.noti_forgot_open_free_chest), shadowOf(notification).getContentText().toString());

        UiHost.started();
        notification.contentIntent.send();
        UiHost.frames();
        Intent open = UiHost.started(i -> i.getComponent() != null);
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
    }
}
