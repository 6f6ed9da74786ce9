package gift.wallet.lockscreen;

import android.util.Log;

import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.user.UserPreferences;

/**
 * Created eagerly when the class loads, so getInstance never returns null.
 */
public class LockScreenManager {
    private static LockScreenManager instance = new LockScreenManager();

    public static LockScreenManager getInstance() {
        return instance;
    }

    private LockScreenManager() {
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
            public void onSuccess(Object responseObject, f.b_2 apiCall) {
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
            public void onError(IfunApiError ifunApiError, f.b_2 apiCall) {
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
}
