/*
 * Passes battery broadcasts on to the registered BatteryEventListener objects, but only while
 * LockScreenManager reports the feature as enabled. Each intent is dispatched twice, first by its
 * EXTRA_STATUS charging state and then by its action, where BATTERY_CHANGED reaches
 * onBatteryChanged. Listeners are added through addListener and are called in the order they were
 * added; no method removes them.
 */
package bralator.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

import bralator.listener.BatteryEventListener;
import bralator.log.Logger;
import bralator.manager.LockScreenManager;

public class BatteryBrocastReceiver extends BroadcastReceiver {

    private final String tag = "BatteryBrocastReceiver";
    /**
     * Listeners are kept in registration order, and a listener added twice is called twice per
     * broadcast.
     */
    private List<BatteryEventListener> listeners = new ArrayList<>();

    public void addListener(BatteryEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        Logger.getInstance().log(tag,"onReceive");
        // While the switch is off the broadcast is dropped before any parsing, so no listener sees
        // it.
        if (!LockScreenManager.getInstance().isEnabled()) {
            Logger.getInstance().log(tag,"switch is close");
            return;
        }

        if (intent == null) {
            return;
        }

        // A missing status extra defaults to UNKNOWN, which matches no case, so only the action
        // dispatch below runs.
        int battaryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        switch (battaryStatus) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onCharging(intent);
                }
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onDischarging(intent);
                }
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onNoCharge(intent);
                }
                break;
            // A full battery is reported to listeners through onPowerConnected.
            case BatteryManager.BATTERY_STATUS_FULL:
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPowerConnected(intent);
                }
                break;
        }

        String action = intent.getAction();
        // Status and action dispatch are independent, so a charging BATTERY_CHANGED intent reaches
        // both onCharging and onBatteryChanged.
        switch (action) {
            case "android.intent.action.BATTERY_CHANGED":
                Logger.getInstance().trace(tag,"onReceive--> ACTION_BATTERY_CHANGED");
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onBatteryChanged(intent);
                }
                break;
        }

    }
}
