package gift.wallet.modules.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;
import gift.wallet.views.bonus.RewardsDialog;

@RunWith(RobolectricTestRunner.class)
public class RateBonusTest {

    /** Five stars send the user to the store; coming back to the wallet a minute later claims the bonus. */
    @Test
    public void returningFromTheStoreAfterAMinutePaysTheRateBonus() {
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class, UiHost.login()).setup();
        UiHost.frames();
        String userId = UserPreferences.getInstance().getUserId();
        int before = TestServers.wallet().coins(userId);
        int bonusCalls = TestServers.wallet().requests("/bonus/" + userId).size();

        // What checkAndShowRateUs does once its conditions hold.
        AppPreferences.getInstance().recordRateUsShown();
        RateUsManager.showRateUsDialog(controller.get(), true);
        ShadowDialog.getLatestDialog().findViewById(R.id.new_rate_us_dialog_star_5_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_us_recognition_rate).performClick();
        controller.pause().stop();

        // A minute in the store (the claim needs 50 s to 10 min).
        AppPreferences.getInstance().setRateBonusStartTime(AppPreferences.getInstance().getRateBonusStartTime() - 60_000);
        controller.restart().resume();
        UiHost.await(() -> ShadowDialog.getLatestDialog() instanceof RewardsDialog);

        WalletServer.Recorded claim = TestServers.wallet().requests("/bonus/" + userId).get(bonusCalls);
        assertEquals("rate_bonus", claim.json().getAsJsonObject("task_info").get("type").getAsString());
        Dialog rewards = ShadowDialog.getLatestDialog();
        assertTrue(rewards.isShowing());
        assertEquals(before + WalletServer.RATE_BONUS, TestServers.wallet().coins(userId));
        assertEquals(before + WalletServer.RATE_BONUS, UserPreferences.getInstance().getCoins());
        assertTrue(AppPreferences.getInstance().isRateBonusGot());
    }
}
