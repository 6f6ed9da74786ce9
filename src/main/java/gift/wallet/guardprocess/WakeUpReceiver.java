package gift.wallet.guardprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

public class WakeUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any logging failure is swallowed so that it can never crash the receiver.
        try {
            Logger.t("dev").d((Object) "WakeUpReceiver onReceive");
        } catch (Exception e) { // ignore
        }
    }

    /**
     * Like the outer receiver, it only logs. The broadcast itself is what causes the process to
     * start.
     */
    public static class WakeUpAutoStartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Logger.t("dev").d((Object) "WakeUpAutoStartReceiver onReceive");
            } catch (Exception e) {
                // ignore
            }
        }
    }

}
