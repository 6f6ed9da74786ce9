/*
 * Passes screen-on and screen-off broadcasts on to the registered ScreenStateListener objects,
 * gated by the LockScreenManager enabled switch. onReceive maps the action to dispatchScreenOn or
 * dispatchScreenOff, and each calls the listeners in the order they were added. Other actions are
 * ignored.
 */
package bralator.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import bralator.listener.ScreenStateListener;
import bralator.log.Logger;
import bralator.manager.LockScreenManager;

public class ScreenOnOrOffBrocastReceiver extends BroadcastReceiver {

    private final String tag = "ScreenOnOrOffBrocastReceiver";
    private List<ScreenStateListener> listeners;

    public ScreenOnOrOffBrocastReceiver() {
        listeners = new ArrayList<>();
    }

    public void addListener(ScreenStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.getInstance().log(tag,"onReceive");
        // While the switch is off, neither screen event is dispatched.
        if (!LockScreenManager.getInstance().isEnabled()) {
            Logger.getInstance().log(tag,"switch is close");
            return;
        }

        String action = intent.getAction();
        // Comparing the constant first means a null action falls through both branches and nothing
        // is dispatched.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            dispatchScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            dispatchScreenOff();
        }
    }

    private void dispatchScreenOn() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onScreenOn();
        }

    }

    private void dispatchScreenOff() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onScreenOff();
        }
    }
}
