package gift.wallet.guardprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import bralator.log.Logger;

/**
 * Forwards battery broadcasts to LocalService as type 1.
 */
public class NewBatteryBrocastReceiver extends BroadcastReceiver {

    private final String TAG         = "NewBatteryBrocastReceiver";
    private Intent       serviceIntent = null;

    private final String INTENT_KEY = "INTENT";
    private final String TYPE_KEY   = "broadcasttype";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.getInstance().log(TAG, "onReceive");
        String action = null;
        if (intent != null) {
            // A missing status defaults to 1, the unknown status, which matches no case here.
            switch (intent.getIntExtra("status", 1)) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    startServiceWithData(intent,context);
                    return;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    startServiceWithData(intent,context);
                    return;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    startServiceWithData(intent,context);
                    return;
                case BatteryManager.BATTERY_STATUS_FULL:
                    startServiceWithData(intent,context);

                    return;
            }
            // Reached only when no status case above matched, so each broadcast starts
            // LocalService once.
            action = intent.getAction();
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    Logger.getInstance().trace(TAG,"onReceive--> ACTION_BATTERY_CHANGED");
                    startServiceWithData(intent,context);
                    break;
            }
        }
    }


    /**
     * The original broadcast rides along as a parcelable extra. INTENT_KEY and TYPE_KEY must match
     * LocalService.
     */
    private void startServiceWithData(Intent intent, Context context){
        Logger.getInstance().log(TAG,"startServiceContainsData");
        serviceIntent = new Intent();
        serviceIntent.setClass(context, LocalService.class);
        serviceIntent.putExtra(INTENT_KEY,intent);
        serviceIntent.putExtra(TYPE_KEY,1);
        context.startService(serviceIntent);
    }

}
