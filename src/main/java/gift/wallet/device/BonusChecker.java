/*
 * Decides whether the remote-configured waiting period since install has passed.
 */
package gift.wallet.device;

import java.util.Calendar;

import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.HotSummerActConfig;

public class BonusChecker {
    public static boolean isBonusDue() {
        long installTime = AppPreferences.getInstance().getInstallTime();
        long nowTime = Calendar.getInstance().getTimeInMillis();
        HotSummerActConfig config = RemoteConfigManager.getInstance().getHotSummerActConfig();
        // Both times are epoch milliseconds, so config.installTime is read as a millisecond span;
        // with no config the bonus is never due. Example: installed 3 days ago with a 2-day span
        // gives true.
        return config != null && (nowTime - installTime) > config.installTime;
    }
}
