/*
 * Turns battery broadcasts into lock-screen changes and battery snapshots. The charging callbacks
 * set the charging flag in LockScreenManager's shared lockScreenState. When the recorded
 * lock-screen type belongs to the other mode, they finish every tracked lock activity, start the
 * activity of the matching style and record the new type. onBatteryChanged builds a BatteryInfo
 * from the intent extras and adds a SpeedCalculator remaining-time estimate while the flag says
 * charging. It keeps the result for getBatteryInfo and pushes it to registered listeners.
 * ScreenStateListenerImpl reads and writes the same flag and type strings.
 */
package bralator.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import bralator.base.BaseActivity;
import bralator.c.calc.SpeedCalculator;
import bralator.listener.BatteryEventListener;
import bralator.listener.BatteryInfoListener;
import bralator.log.Logger;
import bralator.manager.LockScreenManager;
import bralator.model.BatteryInfo;
import bralator.model.LockScreenInfo;
import bralator.c.style.LockScreenStyle;

/**
 * 负责监听充电状态和电池电量变化的实现类
 *
 */
public class BatteryListenerImpl implements BatteryEventListener {
    private Context context;

    /**
     * 锁屏样式信息
     */
    private LockScreenInfo styleElement;

    /**
     * 电池电量信息
     */
    private BatteryInfo batteryInfo;

    /**
     * 注册监听锁屏的集合
     */
    private List<BatteryInfoListener> batteryInfoListeners;

    /**
     * The listener list starts empty, and batteryInfo stays null until the first
     * ACTION_BATTERY_CHANGED intent arrives.
     */
    public BatteryListenerImpl(Context context) {
        this.context = context;
        this.batteryInfoListeners = new ArrayList<>();
    }

    /**
     * 充电时的通知事件
     */
    @Override
    public void onCharging(Intent intent) {

        Logger.getInstance().log("BatteryListenerImpl", "charging");
        // 变更已充电状态
        LockScreenManager.getInstance().lockScreenState.setCharging(true);
        // 获取当前锁屏的类型
        String type = LockScreenManager.getInstance().lockScreenState.getCurrentLockScreen();
        // Only a switch away from the common screen is handled here; if the recorded type is
        // already the charge one or anything else, just the flag changes.
        if ("CURRENT_COMMON".equals(type)) {
            finishLockActivities();
            Logger.getInstance().log("BatteryListenerImpl", " la qi charging");
            startChargeActivity();
        }

    }

    /**
     * 放电的情况下
     */
    @Override
    public void onDischarging(Intent intent) {
        // Unlike onNoCharge, this only clears the flag and never swaps the visible lock screen.
        Logger.getInstance().log("BatteryListenerImpl", "no discharge");
        LockScreenManager.getInstance().lockScreenState.setCharging(false);
    }

    /**
     * 没有充电的情况下
     */
    @Override
    public void onNoCharge(Intent intent) {
        Logger.getInstance().log("BatteryListenerImpl", "noCharge == TRUE");
        // 设置锁屏服务状态为未充电
        LockScreenManager.getInstance().lockScreenState.setCharging(false);
        // 获取当前锁屏的类型
        String type = LockScreenManager.getInstance().lockScreenState.getCurrentLockScreen();

        // Mirror of onCharging: the literal must match exactly the type string written by
        // startChargeActivity and ScreenStateListenerImpl, or the swap back to the common screen
        // never happens.
        if ("CURRENT_CHAREG".equals(type)) {
            finishLockActivities();
            Logger.getInstance().log("BatteryListenerImpl", " la qi common");
            startCommonActivity();
        }
    }

    /**
     * 插入充电线
     */
    @Override
    public void onPowerConnected(Intent intent) {
        // 变更已充电状态
        LockScreenManager.getInstance().lockScreenState.setCharging(true);
    }

    /**
     * 监听电量
     */
    @Override
    public void onBatteryChanged(Intent intent) {
        // The intent must carry a non-null action, since switching on a null String throws
        // NullPointerException; actions other than ACTION_BATTERY_CHANGED are ignored.
        switch (intent.getAction()) {
            case Intent.ACTION_BATTERY_CHANGED: {
                Logger.getInstance().trace("BatteryListenerImpl", "batteryChange");
                // Missing extras fall back to level 0, scale 100 and plug type 0.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                String usbCharge = "NOKNOW";
                // Example: BATTERY_PLUGGED_USB gives "USB" and BATTERY_PLUGGED_AC gives "AC";
                // unplugged (0) or any other plug type keeps "NOKNOW".
                switch (chargePlug) {
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        usbCharge = "USB";
                        break;
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        usbCharge = "AC";
                        break;
                    default:
                        break;
                }
                // 封装数据
                batteryInfo = new BatteryInfo(usbCharge, level, scale);
                // 假如已经在充电
                if (LockScreenManager.getInstance().lockScreenState.isCharging()) {
                    // 计算充电速度和剩余时间
                    SpeedCalculator.getInstance().recordSample(batteryInfo);
                    // The sample is recorded before the estimate is computed; when not charging,
                    // remaining keeps whatever the BatteryInfo constructor set.
                    int remaining = SpeedCalculator.getInstance().calculateSpeed(batteryInfo);
                    batteryInfo.remaining = remaining;
                }
                // 通知注册该接口的回调
                for (int i = 0; i < batteryInfoListeners.size(); i++) {
                    // Every listener receives the same new BatteryInfo instance, in registration
                    // order.
                    batteryInfoListeners.get(i).onBatteryInfoUpdated(batteryInfo);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 注册监听事件
     * @param listener 事件监听事件
     */
    public void addBatteryInfoListener(BatteryInfoListener listener) {
        // 添加监听事件
        batteryInfoListeners.add(listener);
    }

    /**
     * 取消注册事件的监听
     *
     * @param listener 事件监听事件
     */
    public void removeBatteryInfoListener(BatteryInfoListener listener) {
        // List.remove drops only the first equal entry, and adding does not deduplicate, so a
        // listener added twice needs two removals.
        batteryInfoListeners.remove(listener);
    }

    /**
     * 获取电池的电池信息，包括状态和剩余时间
     *
     * @return 最近一次的电池信息
     */
    public BatteryInfo getBatteryInfo() {
        // Returns null before the first battery-changed intent; afterwards it is the last snapshot
        // built.
        return batteryInfo;
    }

    /**
     * 启动充电锁屏
     */
    private void startChargeActivity() {

        // 获取充电界面的样式信息
        styleElement = LockScreenStyle.getInstance().getChangeLockScreen();
        // 如果为null就不启动了
        if (styleElement == null) {
            // Returning here leaves the recorded type unchanged even though onCharging has already
            // finished the common lock activities.
            Logger.getInstance().log("BatteryListenerImpl", "mLockScreenStyleElement == null");
            return;
        }
        // 设置当前的状态
        LockScreenManager.getInstance().lockScreenState.setCurrentLockScreen("CURRENT_CHAREG");
        // 启动锁屏
        Intent newIntent = new Intent(context, styleElement.activityClass);
        // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start
        // an activity from such a context.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

    /**
     * 启动普通锁屏
     */
    private void startCommonActivity() {
        // 获取普通界面的样式信息
        styleElement = LockScreenStyle.getInstance().getCommonLockScreen();
        // As in startChargeActivity, a missing style leaves the recorded type unchanged and starts
        // nothing.
        if (styleElement == null) {
            Logger.getInstance().log("BatteryListenerImpl", "mLockScreenStyleElement == null");
            return;
        }
        // 设置当前的状态
        LockScreenManager.getInstance().lockScreenState.setCurrentLockScreen("CURRENT_COMMON");

        // 启动锁屏
        Intent newIntent = new Intent(context, styleElement.activityClass);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

    /**
     * 模仿退出程序，把所有的弱引用都关掉！
     */
    private void finishLockActivities() {
        // 获取所有的activity弱引用
        List<WeakReference<BaseActivity>> stack = LockScreenManager
                .getInstance().getActivities();

        // Cleared weak references are skipped, and entries are not removed from the manager's list
        // here; unlike ScreenStateListenerImpl's version, this one does not skip activities that
        // are already finishing.
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get() != null) {
                // 关闭弱引用
                stack.get(i).get().finish();
            }
        }
    }
}
