/*
 * On screen-on, chooses the lock-screen style that matches the shared charging flag and finishes
 * tracked lock activities of the other type. It records the chosen type in LockScreenManager, then
 * queues a retry task on a single-thread executor. The task runs up to five rounds, one second
 * apart after the first. In each round it relaunches the lock activity if the keyguard is locked
 * and no tracked activity is visible. activeCount counts tasks that have not yet released their
 * slot; a newer screen-on raises it above 1, which ends the running loop, and it finishes the
 * current lock activities first. BatteryListenerImpl changes the same flag and type strings.
 */
package bralator.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bralator.base.BaseActivity;
import bralator.listener.ScreenStateListener;
import bralator.log.Logger;
import bralator.manager.LockScreenManager;
import bralator.model.LockScreenInfo;
import bralator.c.style.LockScreenStyle;
import bralator.util.ActivityUtils;
import bralator.util.KeyguardUtils;
import bralator.util.SignFileUtils;

/**
 * 屏幕开关状态的监听实现
 */
public class ScreenStateListenerImpl implements ScreenStateListener {
    private Context context;
    /**
     * Changed only while holding the monitor of this instance, but read without the lock in
     * onScreenOn and in the worker's loop condition; volatile lets the worker see a newer
     * screen-on's increment.
     */
    private volatile int activeCount;
    /**
     * Written on the calling thread and read later by the worker when it launches, so a queued
     * task uses whatever style the latest screen-on chose.
     */
    private LockScreenInfo styleElement;
 // 计时器的值
    private int countdown;

    // 打开或者关闭锁屏界面的线程池
    private ExecutorService executor;

    /**
     * One worker thread: a second screen-on's task waits until the running one has seen
     * activeCount above 1, left its loop and released its slot.
     */
    public ScreenStateListenerImpl(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onScreenOn() {
        Logger.getInstance().trace("ScreenOnOrOffListenerImpl", "screenOn");
        // 如果Context返回为null则停止
        if (context == null) {
            // Returning here happens before the counter is incremented, so no task is queued and
            // no slot is taken.
            Logger.getInstance().log("ScreenOnOrOffListenerImpl", "mContext == null");
            return;
        }

        //如果已经在充电，那么允许显示充电锁屏
        if (LockScreenManager.getInstance().lockScreenState.isCharging()) {
            // Example: while charging with "CURRENT_COMMON" recorded, the common lock activities
            // are finished so the charge screen can replace them.
            styleElement = LockScreenStyle.getInstance().getChangeLockScreen();
            String current_lockscreen = LockScreenManager.getInstance().lockScreenState.getCurrentLockScreen();
            if (!TextUtils.isEmpty(current_lockscreen) && current_lockscreen.equals("CURRENT_COMMON")) {
                finishLockActivities();
            }
        } else {
            styleElement = LockScreenStyle.getInstance().getCommonLockScreen();
            String current_lockscreen = LockScreenManager.getInstance().lockScreenState.getCurrentLockScreen();
            if (!TextUtils.isEmpty(current_lockscreen) && current_lockscreen.equals("CURRENT_CHAREG")) {
                finishLockActivities();
            }
        }

        // With no style configured for this mode, the type is not recorded and no retry task is
        // queued.
        if (styleElement == null) {
            Logger.getInstance().log("ScreenOnOrOffListenerImpl", "mLockScreenStyleElement == null");
            return;
        }

        //记录当前的锁屏类型
        if (styleElement.style == LockScreenInfo.LockScreenStyle.COMMON_STYLE) {
            LockScreenManager.getInstance().lockScreenState.setCurrentLockScreen("CURRENT_COMMON");
        } else if (styleElement.style == LockScreenInfo.LockScreenStyle.CHARGE_STYLE) {
            LockScreenManager.getInstance().lockScreenState.setCurrentLockScreen("CURRENT_CHAREG");
        }

        Logger.getInstance().log("ScreenOnOrOffListenerImpl", "screenOn");
        // 重置计时器，并在后台线程中最多尝试5次拉起锁屏
        countdown = 5;
        synchronized (ScreenStateListenerImpl.this) {
            activeCount++;
        }
        // A count above 1 means an earlier task still holds its slot; finishing the lock
        // activities, and that task's own loop check, make it exit so the newly queued task can
        // start.
        if (activeCount > 1) {
            //如果已有正在运行的线程，稍等10毫秒后关闭现有的锁屏
            try {
                Thread.sleep(10);
            } catch (InterruptedException e1) {
            }
            finishLockActivities();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The loop ends when the rounds run out or a later screen-on has pushed
                // activeCount above 1.
                while (countdown > 0 && activeCount <= 1) {
                    Logger.getInstance().log("ScreenOnOrOffListenerImpl", "mNum = " + countdown);
                    // Only the first round skips the sleep and the three checks below; the later
                    // ones re-check after waiting a second.
                    if (countdown != 5) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                        }
                        // Once LockScreenManager tracks no activities at all, the retries stop.
                        if (LockScreenManager.getInstance().getActivities().size() == 0) {
                            Logger.getInstance().log("ScreenOnOrOffListenerImpl", "stackSize == 0");
                            break;
                        }
                        if (countdown == 0) {
                            Logger.getInstance().log("ScreenOnOrOffListenerImpl", "mNum == 0");
                            break;
                        }
                        // Stops when SignFileUtils.isAlreadyShown reports true, as the log text
                        // says that another app has already shown a lock screen.
                        if (SignFileUtils.isAlreadyShown()) {
                            Logger.getInstance().log("ScreenOnOrOffListenerImpl", "其他应用已经打开锁屏");
                            break;
                        }
                    }
                    // Either state value, -1 here or 2 below, ends the retries at once, even in
                    // the first round before any launch.
                    if (LockScreenManager.getInstance().state == -1) {
                        Logger.getInstance().log("ScreenOnOrOffListenerImpl", "statusValue == -1");
                        break;
                    }

                    if (LockScreenManager.getInstance().state == 2) {
                        Logger.getInstance().log("ScreenOnOrOffListenerImpl", "statusValue == 2");
                        break;
                    }

                    // 有可见的activity
                    if (ActivityUtils.hasVisibleActivity(LockScreenManager.getInstance().getActivities())) {
                        Logger.getInstance().log("ScreenOnOrOffListenerImpl", "没有盖住不需要拉起");
                        countdown--;
                        continue;
                    }
                    //没有按Home键但锁屏不存在时强制拉起锁屏
                    try {
                        // The activity is relaunched only while the keyguard is locked; exceptions
                        // from the check or the launch are swallowed, and the round still counts.
                        if (KeyguardUtils.isKeyguardLocked(context.getApplicationContext())) {
                            Intent newIntent = new Intent(context, styleElement.activityClass);
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(newIntent);
                        }
                    } catch (Exception e) {
                    }

                    countdown--;
                }
                // After the loop ends for any reason, the countdown is reset and the slot
                // released, so the next queued task sees activeCount at most 1 if no other
                // screen-on is pending.
                countdown = 5;
                synchronized (ScreenStateListenerImpl.this) {
                    activeCount--;
                }

            }
        });


    }

    @Override
    public void onScreenOff() {

    }

    /**
     * 模仿退出程序，把所有的弱引用都关掉！
     */
    private void finishLockActivities() {
        // 获取所有的activity弱引用
        List<WeakReference<BaseActivity>> stack = LockScreenManager
                .getInstance().getActivities();

        // Skips cleared references and activities already finishing; entries stay in the manager's
        // list.
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get() != null && !stack.get(i).get().isFinishing()) {
                // 关闭弱引用
                stack.get(i).get().finish();
            }
        }
    }
}
