/*
 * Decides when to offer the rate-us dialog and later pays the rate bonus. checkAndShowRateUs
 * compares remote-config thresholds against usage counters in AppPreferences. Once all are met, it
 * records the dialog as shown, and showRateUsDialog displays it only for a percentage bucket of
 * installs. claimRateBonus measures the time since the stored rate-bonus start time. If that time
 * falls inside a fixed window, it asks the server for the bonus and updates the coins.
 */
package gift.wallet.modules.widgets;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.HotSummerActConfig;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.response.BonusResponse;
import gift.wallet.modules.result.Spacer;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.device.DialogUtils;
import gift.wallet.views.DialogFactory;
import gift.wallet.views.bonus.RewardsDialog;
import gift.wallet.modules.ifunapi.ApiCall;

import java.util.Calendar;

public class RateUsManager {

  public static void checkAndShowRateUs(Context context) {
    if (!AppPreferences.getInstance().isRateUsShown()) {
      long currentTime = Calendar.getInstance().getTimeInMillis();
      HotSummerActConfig config = RemoteConfigManager.getInstance().getHotSummerActConfig();
      if (config == null) {
        return;
      }
      long installTime = AppPreferences.getInstance().getInstallTime();
      int percentage = config.percentage;
      int installTimeRequired = config.installTime;
      int launchCountRequired = config.launchCount;
      int luckySpinRequired = config.luckySpinCount;
      int freeChestRequired = config.freeChestCount;
      int offerwallRequired = config.offerWallOpenCount;

      // The bucket is the install time modulo 100. For example, an install time ending in 42 gives
      // 42, which qualifies when percentage is 42 or more. Buckets run 0 to 99, so a percentage of
      // 0 still admits bucket 0.
      boolean isInPercentage = (installTime % 100) <= percentage;
      // The config installTime is compared directly with a millisecond difference, and the
      // difference must be strictly greater.
      if (!(currentTime - installTime > installTimeRequired)) {
        return;
      }

      int freeChestCount = AppPreferences.getInstance().getFreeChestCount();
      int launchCount = AppPreferences.getInstance().getLaunchCount();
      int luckySpinCount = AppPreferences.getInstance().getLuckySpinCount();
      int offerwallCount = AppPreferences.getInstance().getLuckySpinAltCount();
      if (freeChestCount >= freeChestRequired
          && launchCount >= launchCountRequired
          && luckySpinCount >= luckySpinRequired
          && offerwallCount >= offerwallRequired) {
        // The dialog is recorded as shown before it appears, even when isInPercentage is false.
        // Installs outside the bucket are therefore marked shown and never checked again.
        AppPreferences.getInstance().recordRateUsShown();
        showRateUsDialog(context, isInPercentage);
      }
    }
  }

  public static void showRateUsDialog(Context context, boolean isInPercentage) {
    if (!isInPercentage) {
      return;
    }
    DialogFactory.getInstance().createDialog(context, DialogFactory.DialogType.NewRateUsDialog);
    Analytics.logEvent("rate", "action", "show");
  }

  public static void claimRateBonus(Context context) {
    // A start time of 0 is treated as "no start time recorded", and the method then does nothing.
    if (!AppPreferences.getInstance().isRateBonusGot() && AppPreferences.getInstance().isRateUsShown()) {
      long startTime = AppPreferences.getInstance().getRateBonusStartTime();
      if (startTime == 0) {
        return;
      }
      long currentTime = Calendar.getInstance().getTimeInMillis();
      // The window runs from 50 s to 10 min, inclusive. For example, 30 s after the start time
      // falls outside it and settles the bonus without paying, while 2 min sends the request.
      if (currentTime - startTime >= 50 * 1000 && currentTime - startTime <= 10 * 60 * 1000) {
        UserApiClient.getInstance()
            .submitRateBonus(UserPreferences.getInstance().getUserId(), new ApiCallback<BonusResponse>() {
              @Override public void onSuccess(BonusResponse response, ApiCall apiCall) {
                // The bonus is marked as received before the response is processed, so a later
                // call will not request it again.
                AppPreferences.getInstance().setRateBonusGot();
                if (response.fullyUserInfo != null) {
                  UserPreferences.getInstance().setCoins(response.fullyUserInfo.coins);
                  // A Spacer event is posted so that EventBus subscribers learn the coin balance
                  // has changed.
                  EventBus.getDefault().post(new Spacer());
                }
                if (response.balanceRecords != null && response.balanceRecords.size() > 0) {
                  // Only the change in the first balance record is used, and the reward dialog
                  // appears only if it is positive.
                  int reward = response.balanceRecords.get(0).change;
                  if (reward > 0) {
                    RewardsDialog dialog = new RewardsDialog(context, reward, context.getString(R.string.rate_bonus_desc));
                    dialog.show();
                  }
                }
                Analytics.logEvent("rate", "action", "bonus_got");
              }

              @Override public void onError(IfunApiError error, ApiCall apiCall) {
                // Error 608 is treated as "already claimed" and settles the bonus. Any other error
                // leaves the bonus unsettled, so a later call inside the window can try again. The
                // error dialog appears in both cases.
                if (error.getErrorCode() == 608) {
                  AppPreferences.getInstance().setRateBonusGot();
                  Analytics.logEvent("rate", "action", "bonus_already_got");
                } else {
                  Analytics.logEvent("rate", "action", error.getServerMessage());
                }
                DialogUtils.showErrorDialog(context, error, null);
              }
            });
      } else {
        // A time outside the window settles the bonus without any server call, which closes it for
        // good.
        Analytics.logEvent("rate", "action", "rate_time_spent_not_normal");
        AppPreferences.getInstance().setRateBonusGot();
      }
    }
  }
}
