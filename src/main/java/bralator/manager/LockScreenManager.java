package bralator.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.text.DateFormatSymbols;
import java.util.List;

import bralator.BroadCast.BatteryBrocastReceiver;
import bralator.BroadCast.ScreenOnOrOffBrocastReceiver;
import bralator.base.BaseActivity;
import bralator.c.style.LockScreenStyle;
import bralator.listener.BatteryInfoListener;
import bralator.listener.TimeInfoListener;
import bralator.log.Logger;
import bralator.model.BatteryInfo;
import bralator.model.BatteryMessage;
import bralator.model.LockScreenInfo;
import bralator.receiver.BatteryListenerImpl;
import bralator.receiver.ScreenStateListenerImpl;
import bralator.stack.ActivityStack;
import bralator.timeinfo.TimeInfoProvider;

import com.belsania.activity.ChargeLockScreenMainActivity;
import com.belsania.activity.ChargeLockScreenMainActivity2;
import com.belsania.activity.ChargeLockScreenMainActivity3;
import com.belsania.activity.CommonLockScreenMainActivity;
import com.belsania.activity.CommonLockScreenMainActivity2;
import com.belsania.activity.CommonLockScreenMainActivity3;

/**
 * The lock-screen core. init builds the screen and battery receivers with their listeners, the
 * time provider and the style registry; the guard process hands it the screen intents
 * (onStartIntent) and the battery intents (onStopIntent). The on/off switch is saved in
 * preferences.
 */
public class LockScreenManager {

    private static final String tag = "LockScreenManager";
    private static final String PREFS_NAME = "bralator_lock_screen";
    private static final String KEY_ENABLED = "lock_screen_enabled";
    private static final long TICK_MILLIS = 1000;

    private static LockScreenManager instance = null;

    /**
     * -1 until init has run (no lock screen is pulled up then), 1 after.
     */
    public int state = -1;
    public LockScreenState lockScreenState = new LockScreenState();

    private Context context = null;
    private SharedPreferences prefs = null;
    private ConfigPreference configPreference = null;
    private ActivityStack activityStack = new ActivityStack();

    private BatteryBrocastReceiver batteryReceiver = null;
    private ScreenOnOrOffBrocastReceiver screenReceiver = null;
    private BatteryListenerImpl batteryListener = null;
    private ScreenStateListenerImpl screenListener = null;
    private TimeInfoProvider timeInfoProvider = null;

    private Handler tickHandler = null;
    private boolean ticking = false;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (timeInfoProvider.hasListeners()) {
                timeInfoProvider.update();
                tickHandler.postDelayed(this, TICK_MILLIS);
            } else {
                ticking = false;
            }
        }
    };

    private LockScreenManager() {
    }

    public static synchronized LockScreenManager getInstance() {
        if (instance == null) {
            instance = new LockScreenManager();
        }
        return instance;
    }

    /**
     * Builds and wires every part for the application that starts it (once per process); later
     * calls for the same application do nothing.
     */
    public synchronized void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context == appContext) {
            return;
        }
        this.context = appContext;
        lockScreenState = new LockScreenState();
        activityStack = new ActivityStack();
        ticking = false;
        prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        configPreference = new ConfigPreference(prefs);

        batteryListener = new BatteryListenerImpl(this.context);
        batteryReceiver = new BatteryBrocastReceiver();
        batteryReceiver.addListener(batteryListener);

        screenListener = new ScreenStateListenerImpl(this.context);
        screenReceiver = new ScreenOnOrOffBrocastReceiver();
        screenReceiver.addListener(screenListener);

        DateFormatSymbols symbols = DateFormatSymbols.getInstance();
        String[] weekdays = symbols.getShortWeekdays(); // 1 = Sunday ... 7 = Saturday
        String[] weekNames = {weekdays[2], weekdays[3], weekdays[4], weekdays[5], weekdays[6], weekdays[7], weekdays[1]};
        String[] monthNames = new String[12];
        System.arraycopy(symbols.getShortMonths(), 0, monthNames, 0, 12);
        timeInfoProvider = new TimeInfoProvider(weekNames, monthNames);
        tickHandler = new Handler(Looper.getMainLooper());

        LockScreenStyle styles = LockScreenStyle.getInstance();
        styles.addCommonStyle(ConfigPreference.COMMON_STYLE, new LockScreenInfo(CommonLockScreenMainActivity.class, LockScreenInfo.LockScreenStyle.COMMON_STYLE));
        styles.addCommonStyle(ConfigPreference.COMMON_STYLE_2, new LockScreenInfo(CommonLockScreenMainActivity2.class, LockScreenInfo.LockScreenStyle.COMMON_STYLE));
        styles.addCommonStyle(ConfigPreference.COMMON_STYLE_3, new LockScreenInfo(CommonLockScreenMainActivity3.class, LockScreenInfo.LockScreenStyle.COMMON_STYLE));
        styles.addChangeStyle(ConfigPreference.CHARGE_STYLE, new LockScreenInfo(ChargeLockScreenMainActivity.class, LockScreenInfo.LockScreenStyle.CHARGE_STYLE));
        styles.addChangeStyle(ConfigPreference.CHARGE_STYLE_2, new LockScreenInfo(ChargeLockScreenMainActivity2.class, LockScreenInfo.LockScreenStyle.CHARGE_STYLE));
        styles.addChangeStyle(ConfigPreference.CHARGE_STYLE_3, new LockScreenInfo(ChargeLockScreenMainActivity3.class, LockScreenInfo.LockScreenStyle.CHARGE_STYLE));

        state = 1;
        Logger.getInstance().log(tag, "init");
    }

    public boolean isEnabled() {
        return prefs != null && prefs.getBoolean(KEY_ENABLED, false);
    }

    public void enableLockScreen() {
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_ENABLED, true).apply();
        }
    }

    public ConfigPreference getConfigPreference() {
        return configPreference;
    }

    /**
     * A screen on/off intent from the guard process.
     */
    public void onStartIntent(Intent intent) {
        if (intent == null || screenReceiver == null) {
            return;
        }
        screenReceiver.onReceive(context, intent);
    }

    /**
     * A battery intent from the guard process.
     */
    public void onStopIntent(Intent intent) {
        if (intent == null || batteryReceiver == null) {
            return;
        }
        batteryReceiver.onReceive(context, intent);
    }

    public void addActivity(BaseActivity activity) {
        activityStack.addActivity(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activityStack.removeActivity(activity);
    }

    public List<WeakReference<BaseActivity>> getActivities() {
        return activityStack.getActivities();
    }

    /**
     * @return the latest battery reading, or null before the first battery intent
     */
    public BatteryInfo getBatteryInitMsg() {
        return batteryListener == null ? null : batteryListener.getBatteryInfo();
    }

    /**
     * @return the current text lines, never null
     */
    public BatteryMessage getBatteryMessage() {
        return new BatteryMessage(timeInfoProvider == null ? null : timeInfoProvider.getTimeInfo());
    }

    public void addBatteryListener(BatteryInfoListener listener) {
        batteryListener.addBatteryInfoListener(listener);
    }

    public void removeBatteryListener(BatteryInfoListener listener) {
        batteryListener.removeBatteryInfoListener(listener);
    }

    /**
     * Adds a listener to the time provider; while it has listeners it ticks every second on the
     * main thread.
     */
    public void registerLockScreen(TimeInfoListener listener) {
        timeInfoProvider.addListener(listener);
        if (!ticking) {
            ticking = true;
            tickHandler.postDelayed(tick, TICK_MILLIS);
        }
    }

    public void unregisterLockScreen(TimeInfoListener listener) {
        timeInfoProvider.removeListener(listener);
    }
}
