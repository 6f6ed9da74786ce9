package gift.wallet.guardprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//system屏幕 注册几个广播
public class SystemEventRegistrar {
    private ReceiverRegistrar registrar = null;

    public SystemEventRegistrar(Context context) {
        registrar = new ReceiverRegistrar(context);
    }

    /**
     * Screen on and off are delivered only to receivers registered at runtime, which is why these
     * go through registerReceiver.
     */
    public void registerScreenReceiver(BroadcastReceiver receiver) {
        String[] arrStrings = {Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF};
        registrar.register(arrStrings, receiver);
    }

    public void unregister(BroadcastReceiver receiver) {
        registrar.unregister(receiver);
    }

    public void registerBatteryReceiver(BroadcastReceiver receiver) {
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the last battery state as soon as
        // it registers.
        String[] arrStrings = {Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED, Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_BATTERY_LOW, Intent.ACTION_BATTERY_OKAY};
        registrar.register(arrStrings, receiver);
    }
}
