package gift.wallet.guardprocess;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belsania.LockScreenManager;

import bralator.log.Logger;

/**
 * Runs the lock-screen handling for intents forwarded by the screen and battery receivers.
 */
public class LocalService extends Service {
    private final String TAG                       = "LocalService";
    private final String INTENT_KEY = "INTENT";
    private final String TYPE_KEY   = "broadcasttype";
    /**
     * These must match the type numbers the receivers put in: 0 from the screen receiver, 1 from
     * the battery receiver.
     */
    private final int TYPE_SCREEN = 0;
    private final int TYPE_BATTERY = 1;

    private Context service = null;

    public LocalService() {
        service = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.getInstance().log(TAG, "onCreate");
        service = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing type gives -1, which matches neither branch, so nothing is handled.
            int type = intent.getIntExtra(TYPE_KEY, -1);
            Intent keyIntent = intent.getParcelableExtra(INTENT_KEY);
            Logger.getInstance().log(TAG, "onStartCommand" + "type == " + type);

            if (type == TYPE_SCREEN) {
                LockScreenManager.getInstance().handleScreenIntent(keyIntent);
            } else if (type == TYPE_BATTERY) {
                LockScreenManager.getInstance().handleIntent(keyIntent);
            }
        }
        // A null intent, as on a sticky restart, skips handling and still returns the base Service
        // result.
        return super.onStartCommand(intent, flags, startId);
    }
}
