package gift.wallet.guardprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.orhanobut.logger.Logger;

/**
 * The lock screen's guard: while it lives, the screen on/off and battery broadcasts reach
 * LocalService through the two receivers it registers (these broadcasts are delivered only to
 * receivers registered at runtime). WatchDogService keeps it enabled and, below API 21, restarts
 * it by alarm.
 */
public class GuardProcessLockScreenService extends Service {

    private SystemEventRegistrar registrar = null;
    private NewScreenOnOrOffBrocastReceiver screenReceiver = null;
    private NewBatteryBrocastReceiver batteryReceiver = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.t("dev").d((Object) "GuardProcessLockScreenService onCreate");
        screenReceiver = new NewScreenOnOrOffBrocastReceiver();
        batteryReceiver = new NewBatteryBrocastReceiver();
        // Two registrars, because one keeps adding every action it is given to the same filter.
        registrar = new SystemEventRegistrar(this);
        registrar.registerScreenReceiver(screenReceiver);
        new SystemEventRegistrar(this).registerBatteryReceiver(batteryReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        registrar.unregister(screenReceiver);
        registrar.unregister(batteryReceiver);
        super.onDestroy();
    }
}
