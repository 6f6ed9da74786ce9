package gift.wallet.guardprocess;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.orhanobut.logger.Logger;

import gift.wallet.modules.user.UserPreferences;

/**
 * 唤醒相应的服务
 */
public class WatchDogService extends Service {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private static int INTERVAL_MILLIS = 30 * 60 * 1000;
    protected static PendingIntent alarmIntent;
    /**
     * One-time setup guard for this instance. onDestroy sets it back to true.
     */
    protected boolean started = true;

    /**
     * Shared by onStartCommand and onBind, so setup runs on whichever call comes first.
     */
    protected final int startGuard(Intent intent, int flags, int startId) {
        if (started) {
            started = false;

            if (Build.VERSION.SDK_INT <= 24) {
                try {//android7.0及以前,制作一个前台通知
                    Notification notice = buildNotification(this);
                    // A failure is saved in preferences, so foreground start is not tried again on
                    // later runs.
                    if (notice != null && !(UserPreferences.getInstance().isStartForegroundException())) {
                        startForeground(2, notice);
                        startService(new Intent(getApplication(),
                                WatchDogNotificationService.class));
                    }
                } catch (Exception e) {
                    UserPreferences.getInstance().setStartForegroundException(true);
                }
            }

            if (Build.VERSION.SDK_INT >= 21) {
                // Job id 2. Scheduling with the same id replaces the earlier job instead of adding
                // a second one.
                JobInfo.Builder b = new JobInfo.Builder(2,
                        new ComponentName(this, JobSchedulerService.class));
                b.setPeriodic(INTERVAL_MILLIS);
                if (Build.VERSION.SDK_INT >= 24) {
                    // On API 24 and later this overrides the 30-minute period with the platform
                    // minimum period and flex.
                    b.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
                }
                // A persisted job needs the RECEIVE_BOOT_COMPLETED permission, or schedule throws.
                b.setPersisted(true);
                ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(b.build());
            } else {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // Request code 2 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every
                // call. The first alarm fires one interval from now.
                alarmIntent = PendingIntent.getService(this, 2, new Intent(this, GuardProcessLockScreenService.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + INTERVAL_MILLIS, INTERVAL_MILLIS, alarmIntent);
            }

            //确保 GuardProcessLockScreenService 组件处于启用状态
            getPackageManager().setComponentEnabledSetting(new ComponentName(getPackageName(),
                    GuardProcessLockScreenService.class.getName()),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        // Returned even when setup already ran, so the system recreates the service after a kill.
        return START_STICKY;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        Logger.t("dev").d((Object) "WatchDogService onStartCommand");
        return startGuard(intent, flags, startId);
    }

    @Override
    public final IBinder onBind(Intent intent) {

        // Binding also triggers setup. Flags and startId are passed as 0.
        startGuard(intent, 0, 0);
        return null;
    }

    protected void restartSelf(Intent intent) {

        // Failures are swallowed, since startService can throw, for example under background start
        // limits.
        try {//开启自己
            startService(new Intent(this, WatchDogService.class));
        } catch (Exception e) {
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        restartSelf(rootIntent);
    }

    @Override
    public void onDestroy() {

        restartSelf(null);
        // Reset after the restart request, so the next start on this instance runs setup again.
        started = true;
    }

    public static class WatchDogNotificationService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            try {
                Notification notice = buildNotification(this);
                if (notice != null) {
                    // Uses the same notification id 2 as WatchDogService, then stops itself
                    // straight away.
                    startForeground(2, notice);
                    stopSelf();
                }
            } catch (Exception e) {
            }
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static Notification buildNotification(Context context) {//制作一个通知

        Notification notice = null;
        //判断是否是 android4.1以后
        if (Build.VERSION.SDK_INT >= 16) {
            notice = new Notification.Builder(
                    context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .build();
            // Priority is set on the built object because it is a public field.
            notice.priority = Notification.PRIORITY_MIN;
        } else if (Build.VERSION.SDK_INT >= 11) {
            notice = new Notification.Builder(
                    context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .getNotification();
        }
        return notice;
    }
}
