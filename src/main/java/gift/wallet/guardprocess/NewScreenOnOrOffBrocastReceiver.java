package gift.wallet.guardprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bralator.log.Logger;

/**
 * Forwards screen on and off broadcasts to LocalService as type 0.
 */
public class NewScreenOnOrOffBrocastReceiver extends BroadcastReceiver {

    private final String TAG         = "NewScreenOnOrOffBrocastReceiver";
    private Intent       serviceIntent = null;

    private final String INTENT_KEY = "INTENT";
    private final String TYPE_KEY   = "broadcasttype";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.getInstance().log(TAG,"onReceive");
        String action = intent.getAction();
        // The action is read without a null check, so this receiver relies on every intent having
        // an action.
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            startServiceWithData(intent,context);
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            startServiceWithData(intent,context);
        }
    }

    /**
     * Type 0 sends the intent to LocalService's screen branch. The keys must match LocalService.
     */
    private void startServiceWithData(Intent intent, Context context){
        Logger.getInstance().log(TAG,"startServiceContainsData");
        serviceIntent = new Intent();
        serviceIntent.setClass(context, LocalService.class);
        serviceIntent.putExtra(INTENT_KEY,intent);
        serviceIntent.putExtra(TYPE_KEY,0);
        context.startService(serviceIntent);
    }
}
