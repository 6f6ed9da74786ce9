package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpin;
import gift.wallet.modules.result.Stub;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.rewardgoalgallery.adapter.RewardGoalGalleryAdapter;
import gift.wallet.server.WalletServer;
import gift.wallet.views.ads.CoolDownDialog;
import gift.wallet.views.bonus.RewardsDialog;
import gift.wallet.views.luckyspinview.LuckySpinReplayDialog;
import gift.wallet.views.luckyspinview.LuckySpinView;

/** The lucky spin card's event opens the spin of the remote style; a spin spends a play and pays the server's prize. */
@RunWith(RobolectricTestRunner.class)
public class LuckySpinTest {
    @After
    public void defaults() throws Exception {
        RemoteConfigForTests.useDefaults();
    }

    @Test
    public void theDefaultSpinSpendsAPlayAndShowsTheServersReward() {
        spinOnce(UiHost.wallet(), LuckySpinActivity1.class);
    }

    @Test
    public void theOtherRemoteStyleSpinsTheSameWay() throws Exception {
        WalletActivity wallet = UiHost.wallet();
        RemoteConfigForTests.set("lucky_spin_style", "{\"luckyspintype\":0}");
        spinOnce(wallet, LuckySpinActivity.class);
    }

    @Test
    public void withoutFreePlaysTheReplayDialogBuysAnExtraPlayWithCoins() {
        Activity spin = spinWithoutFreePlays();
        String userId = UserPreferences.getInstance().getUserId();
        int coins = TestServers.wallet().coins(userId);
        String prize = UserPreferences.getInstance().getClassicLuckySpin().classicLuckySpinPrefetchResultListItems.get(0).reward;

        buyExtraPlay(spin);
        UiHost.await(() -> shadowOf(spin).peekNextStartedActivity() != null);

        int cost = TestServers.wallet().spinConfig().get("coin_cost_for_extra_play_time").getAsInt();
        List<JsonObject> records = TestServers.wallet().balanceRecords(userId);
        assertEquals(Integer.parseInt(prize), records.get(0).get("change").getAsInt());
        assertEquals(-cost, records.get(1).get("change").getAsInt());
        assertEquals(coins - cost + Integer.parseInt(prize), TestServers.wallet().coins(userId));
        assertEquals(coins - cost + Integer.parseInt(prize), UserPreferences.getInstance().getCoins());
    }

    @Test
    public void aUserWhoCannotPayForAnExtraPlayIsNotOfferedOne() {
        JsonObject config = TestServers.wallet().spinConfig();
        int cost = config.get("coin_cost_for_extra_play_time").getAsInt();
        config.addProperty("coin_cost_for_extra_play_time", 5000);
        try {
            Activity spin = spinWithoutFreePlays();

            spin.findViewById(R.id.lucky_spin_start_btn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertFalse(ShadowDialog.getLatestDialog() instanceof LuckySpinReplayDialog);
            int coins = TestServers.wallet().coins(UserPreferences.getInstance().getUserId());
            assertEquals(String.valueOf(coins), ((TextView) spin.findViewById(R.id.tv_coin)).getText().toString());
        } finally {
            config.addProperty("coin_cost_for_extra_play_time", cost);
        }
    }

    /** Once the prefetched prizes are used up, start shows the cool-down dialog and sends no spin. */
    @Test
    public void withThePrefetchedPrizesUsedUpNoSpinIsSent() {
        Activity spin = openSpin();
        spinAndWait(spin);
        ClassicLuckySpin cached = UserPreferences.getInstance().getClassicLuckySpin();
        cached.classicLuckySpinPrefetchResultListItems.clear();
        UserPreferences.getInstance().setClassicLuckySpin(cached);
        String userId = UserPreferences.getInstance().getUserId();
        int spins = TestServers.wallet().requests("/game/" + userId).size();

        spin.findViewById(R.id.lucky_spin_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(ShadowDialog.getLatestDialog() instanceof CoolDownDialog);
        assertEquals(spins, TestServers.wallet().requests("/game/" + userId).size());
    }

    /** A prize that no slot of the wheel shows still spins, to any slot, and is paid. */
    @Test
    public void aPrizeNoSlotShowsStillSpinsAndIsPaid() {
        Activity spin = openSpin();
        ClassicLuckySpin cached = UserPreferences.getInstance().getClassicLuckySpin();
        cached.classicLuckySpinConfig.rewardList = "none";
        UserPreferences.getInstance().setClassicLuckySpin(cached);
        String prize = cached.classicLuckySpinPrefetchResultListItems.get(0).reward;

        spinAndWait(spin);

        List<JsonObject> records = TestServers.wallet().balanceRecords(UserPreferences.getInstance().getUserId());
        assertEquals(Integer.parseInt(prize), records.get(0).get("change").getAsInt());
    }

    /** Redraws leave the wheel at its resting angle, so a spin (as after a video) turns from there. */
    @Test
    public void aSpinAfterRedrawsTurnsFromTheRestingAngle() {
        LuckySpinView wheel = openSpin().findViewById(R.id.lucky_spin_view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 12; i++) {
            wheel.draw(canvas);
        }

        wheel.spinTo(-1);

        assertEquals(30f, wheel.getRotation(), 0f);
    }

    /** A new user's spin screen (the default style), opened by the lucky spin card's event. */
    private static Activity openSpin() {
        WalletActivity wallet = UiHost.wallet();
        EventBus.getDefault().post(new Stub());
        Activity spin = Robolectric.buildActivity(LuckySpinActivity1.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        UiHost.frames();
        return spin;
    }

    /** A new user's spin screen (the default style) after its free plays are spun. */
    private static Activity spinWithoutFreePlays() {
        Activity spin = openSpin();
        for (int free = UserPreferences.getInstance().getClassicLuckySpin().classicLuckySpinItem.availableStackTimes; free > 0; free--) {
            spinAndWait(spin);
        }
        return spin;
    }

    /** Taps start and, in the replay dialog, pays with coins. */
    private static void buyExtraPlay(Activity spin) {
        spin.findViewById(R.id.lucky_spin_start_btn).performClick();
        UiHost.await(() -> ShadowDialog.getLatestDialog() instanceof LuckySpinReplayDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_luckyspin_coins).performClick();
    }

    /** Taps start and waits for the reward dialog's close to open the gallery. */
    private static void spinAndWait(Activity spin) {
        spin.findViewById(R.id.lucky_spin_start_btn).performClick();
        UiHost.await(() -> shadowOf(spin).peekNextStartedActivity() != null);
        shadowOf(spin).getNextStartedActivity();
    }

    private static void spinOnce(WalletActivity wallet, Class<? extends Activity> style) {
        EventBus.getDefault().post(new Stub());
        Intent open = shadowOf(wallet).getNextStartedActivity();
        assertEquals(style.getName(), open.getComponent().getClassName());
        Activity spin = Robolectric.buildActivity(style, open).setup().get();
        UiHost.frames();

        String userId = UserPreferences.getInstance().getUserId();
        ClassicLuckySpin before = UserPreferences.getInstance().getClassicLuckySpin();
        int plays = before.classicLuckySpinItem.availableStackTimes;
        String prize = before.classicLuckySpinPrefetchResultListItems.get(0).reward;

        spin.findViewById(R.id.lucky_spin_start_btn).performClick();
        UiHost.await(() -> shadowOf(spin).peekNextStartedActivity() != null);

        RewardsDialog dialog = (RewardsDialog) ShadowDialog.getLatestDialog();
        assertEquals("  x " + prize, ((TextView) dialog.findViewById(R.id.coins_tv)).getText().toString());
        Intent gallery = shadowOf(spin).getNextStartedActivity();
        assertEquals(RewardGoalGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        RewardGoalGalleryAdapter.RewardData reward =
                (RewardGoalGalleryAdapter.RewardData) gallery.getSerializableExtra("REWARD_DATA_INTENT_EXTRA_KEY");
        assertEquals(prize, reward.coinAmount);

        List<JsonObject> records = TestServers.wallet().balanceRecords(userId);
        assertEquals("ClassicLuckySpin reward", records.get(0).get("reason").getAsString());
        assertEquals(Integer.parseInt(prize), records.get(0).get("change").getAsInt());
        assertEquals(WalletServer.START_COINS + Integer.parseInt(prize), UserPreferences.getInstance().getCoins());
        assertEquals(plays - 1, UserPreferences.getInstance().getClassicLuckySpin().classicLuckySpinItem.availableStackTimes);
    }
}
