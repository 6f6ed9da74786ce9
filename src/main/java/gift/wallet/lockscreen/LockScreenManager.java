package gift.wallet.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belsania.ScreenStateListener;
import com.belsania.analytics.EventTracker;
import com.belsania.model.AdViews;
import com.belsania.model.AppInfoViews;
import com.belsania.model.CountdownViews;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import gift.wallet.R;
import gift.wallet.activities.LuckySpinActivity;
import gift.wallet.activities.LuckySpinActivity1;
import gift.wallet.activities.WalletActivity;
import gift.wallet.device.TimeFormatter;
import gift.wallet.guardprocess.GuardProcessLockScreenService;
import gift.wallet.guardprocess.WatchDogService;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.entity.game.ClassicChestForTime;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpin;
import gift.wallet.modules.nativead.BaseNativeAd2;
import gift.wallet.modules.nativead.NativeAdManager;
import gift.wallet.modules.user.UserPreferences;

/**
 * Created eagerly when the class loads, so getInstance never returns null. It is the app's side of
 * the lock screen: it sets the lock screen up, reports its state to the server and answers the
 * lock screens' callback (app info, ads, lucky-spin and free-chest countdowns, notification
 * clicks).
 */
public class LockScreenManager implements ScreenStateListener {
    private static final String TAG = "LockScreenManager";
    private static LockScreenManager instance = new LockScreenManager();

    private Context context = null;

    // The running countdown of each notification row; a new bind cancels the one before it.
    private CountDownTimer luckySpinTimer = null;
    private CountDownTimer freeChestTimer = null;

    public static LockScreenManager getInstance() {
        return instance;
    }

    private LockScreenManager() {
    }

    /**
     * Sets up the lock-screen core, makes this the lock screens' callback and starts the guard
     * services. Called once from the application's start.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        bralator.manager.LockScreenManager.getInstance().init(this.context);
        com.belsania.LockScreenManager.getInstance().setCallback(this);
        EventTracker.init(this.context);
        startGuard(this.context);
    }

    /**
     * Starts the keep-alive service and the guard service that registers the screen and battery
     * receivers. Starting a service from the background can be refused (API 26 and later); the
     * next start from the foreground brings them up.
     */
    public void startGuard(Context context) {
        try {
            context.startService(new Intent(context, WatchDogService.class));
            context.startService(new Intent(context, GuardProcessLockScreenService.class));
        } catch (Exception e) {
            Log.d(TAG, "startGuard: " + e);
        }
    }

    /**
     * Reports the current lock state to the server and logs the change under the given source.
     */
    public void switchLockScreen(final String source) {
        // 1 means the lock screen is locked, 0 means it is not.
        final int state;
        if (com.belsania.LockScreenManager.getInstance().isLocked()) {
            state = 1;
        } else {
            state = 0;
        }
        Log.d("LockScreenManager", "switchLockScreen: " + source + ": " + state);
        // The callbacks capture state and source, so they describe the request that was sent.
        UserApiClient.getInstance().activateLockScreen(UserPreferences.getInstance().getUserId(), state, new ApiCallback() {
            @Override
            public void onSuccess(Object responseObject, ApiCall apiCall) {
                String action = "";
                if (state == 0) {
                    action = "close";
                }
                else {
                    action = "open";
                }
                Analytics.logEvent("getLockScreenBonus", source, action);
                Log.d("LockScreenManager", "switchLockScreen: " + source + ": " + state + ": " + action);
            }

            // Both outcomes log the same event and action, so analytics counts attempts and cannot
            // tell server success from failure.
            @Override
            public void onError(IfunApiError ifunApiError, ApiCall apiCall) {
                String action = "";
                if (state == 0) {
                    action = "close";
                }
                else {
                    action = "open";
                }
                Analytics.logEvent("getLockScreenBonus", source, action);
                Log.d("LockScreenManager", "switchLockScreen: " + source + ": " + state + ": " + action);
            }
        });
    }

    // ---------------------- the lock screens' callback ----------------------

    /**
     * @return how many notification rows are ready to play (lucky spin, free chest)
     */
    @Override
    public int getStatus() {
        int count = 0;
        if (getLuckySpinRemainingMillis() <= 0) {
            count++;
        }
        if (getFreeChestRemainingMillis() <= 0) {
            count++;
        }
        return count;
    }

    @Override
    public void bindAppInfo(AppInfoViews views) {
        if (views == null || context == null) {
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (views.icon != null) {
            views.icon.setImageResource(info.icon);
        }
        if (views.name != null) {
            views.name.setText(info.loadLabel(context.getPackageManager()));
        }
    }

    @Override
    public void loadLockScreenAd(Activity activity, AdViews views) {
        loadAd(activity, views, RemoteConfigManager.getInstance().getLockScreenAd());
    }

    @Override
    public void loadNotificationAd(Activity activity, AdViews views) {
        loadAd(activity, views, RemoteConfigManager.getInstance().getLockScreenNotificationAd());
    }

    @Override
    public void bindLuckSpinCountdown(Context context, CountdownViews views) {
        if (luckySpinTimer != null) {
            luckySpinTimer.cancel();
        }
        luckySpinTimer = startCountdown(context, views, getLuckySpinRemainingMillis());
    }

    @Override
    public void bindFreeChestCountdown(Context context, CountdownViews views) {
        if (freeChestTimer != null) {
            freeChestTimer.cancel();
        }
        freeChestTimer = startCountdown(context, views, getFreeChestRemainingMillis());
    }

    /**
     * "LuckSpin" opens the lucky spin in the style the remote config picks; "FreeChest" opens the
     * wallet, whose task tab holds the free chest.
     */
    @Override
    public void onNotificationItemClick(String title) {
        if (context == null) {
            return;
        }
        Intent intent;
        if ("LuckSpin".equals(title)) {
            if (RemoteConfigManager.getInstance().getLuckySpinStyle() != null &&
                    RemoteConfigManager.getInstance().getLuckySpinStyle().luckySpinType == 0) {
                intent = new Intent(context, LuckySpinActivity.class);
            } else {
                intent = new Intent(context, LuckySpinActivity1.class);
            }
        } else {
            intent = new Intent(context, WalletActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Nothing to do: the lock screen is put up when the screen turns on.
     */
    @Override
    public void onScreenOff() {
    }

    private long getLuckySpinRemainingMillis() {
        ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();
        if (spin == null || spin.classicLuckySpinItem == null || spin.classicLuckySpinItem.availableStackTimes > 0) {
            return 0;
        }
        long savedTime = UserPreferences.getInstance().getLuckySpinCooldownSaveTime();
        return spin.classicLuckySpinItem.coolDownRemainTime * 1000L - (Calendar.getInstance().getTimeInMillis() - savedTime);
    }

    private long getFreeChestRemainingMillis() {
        ClassicChestForTime chest = UserPreferences.getInstance().getClassicChestForTime();
        if (chest == null || chest.classicChestForTimeItem == null) {
            return 0;
        }
        long savedTime = UserPreferences.getInstance().getFreeChestCooldownSaveTime();
        return chest.classicChestForTimeItem.coolDownRemainTime * 1000L - (Calendar.getInstance().getTimeInMillis() - savedTime);
    }

    /**
     * Shows the time left and counts it down each second; then, or at once when nothing is left,
     * shows the ready text. The icon, if any, is dimmed while counting. Returns the started timer,
     * or null when none was started.
     */
    private CountDownTimer startCountdown(final Context context, final CountdownViews views, long remainingMillis) {
        if (views == null || views.timeView == null) {
            return null;
        }
        if (remainingMillis <= 0) {
            showReady(context, views);
            return null;
        }
        showRemaining(context, views, remainingMillis);
        return new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(context, views, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showReady(context, views);
            }
        }.start();
    }

    private void showRemaining(Context context, CountdownViews views, long millis) {
        views.timeView.setText(context.getString(R.string.lock_screen_item_next_in,
                TimeFormatter.formatDuration((int) (millis / 1000))));
        if (views.icon != null) {
            views.icon.setAlpha(0.5f);
        }
    }

    private void showReady(Context context, CountdownViews views) {
        views.timeView.setText(context.getString(R.string.lock_screen_item_ready));
        if (views.icon != null) {
            views.icon.setAlpha(1f);
        }
    }

    /**
     * Runs the native-ad waterfall of the given config and shows the first ad that loads in the
     * views; the ad container stays hidden until then.
     */
    private void loadAd(Activity activity, final AdViews views, NativeAdsConfig config) {
        if (views == null) {
            return;
        }
        Context adContext = activity != null ? activity : context;
        NativeAdManager loader = new NativeAdManager(new WeakReference<Context>(adContext), config, new NativeAdManager.ManagerCallback() {
            @Override
            public void onLoaded(BaseNativeAd2 ad) {
                bindAd(ad, views);
            }

            @Override
            public void onError(BaseNativeAd2 ad) {
            }

            @Override
            public void onFailed() {
            }
        });
        loader.loadNextAd();
    }

    private void bindAd(BaseNativeAd2 ad, AdViews views) {
        if (ad == null) {
            return;
        }
        TextView action = views.actionButton != null ? views.actionButton : views.callAction;
        List<View> clickViews = new ArrayList<>();
        if (views.title != null) {
            views.title.setText(ad.getTitle());
            clickViews.add(views.title);
        }
        if (views.content != null) {
            views.content.setText(ad.getDescription());
            clickViews.add(views.content);
        }
        if (action != null) {
            action.setText(ad.getCallToAction());
            clickViews.add(action);
        }
        if (views.icon != null) {
            ad.loadIcon(views.icon);
            clickViews.add(views.icon);
        }
        if (views.cover != null) {
            ad.loadCover(views.cover);
            clickViews.add(views.cover);
        }
        if (views.choicesContainer != null) {
            View choices = ad.getAdChoicesView();
            views.choicesContainer.removeAllViews();
            if (choices != null) {
                views.choicesContainer.addView(choices);
                views.choicesContainer.setVisibility(View.VISIBLE);
            } else {
                views.choicesContainer.setVisibility(View.GONE);
            }
        }
        if (views.adContainer != null) {
            ad.registerClickViews(views.adContainer, clickViews);
            views.adContainer.setVisibility(View.VISIBLE);
        }
        ad.trackImpression();
    }
}
