package gift.wallet.modules.operate.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.ifunapi.TestUsers;
import gift.wallet.modules.operate.OperateManager;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.ads.CoolDownDialog;
import gift.wallet.views.bonus.RewardsDialog;
import gift.wallet.views.holders.TaskOperateViewHolder;

@RunWith(RobolectricTestRunner.class)
public class FreeChestCardTest {
    private static final int COOL_DOWN = 4 * 60 * 60;
    private AppCompatActivity activity;
    private String userId;

    @Before
    public void setUp() throws Exception {
        RemoteConfigForTests.useDefaults();
        TestServers.wallet().chestConfig().addProperty("cool_down_time", COOL_DOWN);
        userId = TestUsers.signUp().fullyUserInfo.userId;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The task screen's chest card from OperateManager, bound as OperateAdapter binds a small card. */
    private FreeChestCard boundChestCard(OperateManager manager, TaskOperateViewHolder holder) {
        for (OperateCard card : manager.getCards()) {
            if (card instanceof FreeChestCard) {
                card.bind(activity, holder);
                if (card.visible) {
                    card.attach(holder);
                }
                return (FreeChestCard) card;
            }
        }
        throw new AssertionError("no chest card");
    }

    private TaskOperateViewHolder holder() {
        return new TaskOperateViewHolder(View.inflate(activity, R.layout.layout_operate_card, null));
    }

    private void play(FreeChestCard card) {
        int before = UserPreferences.getInstance().getCoins();
        card.onClick();
        TestServers.await(() -> UserPreferences.getInstance().getCoins() != before);
    }

    /** Plays the chest on a card that is then released, and moves the saved time back by that many seconds. */
    private void playedSecondsAgo(int seconds) {
        OperateManager first = new OperateManager(activity);
        play(boundChestCard(first, holder()));
        first.releaseAll();
        activity.getSharedPreferences("IfunUserPref", Context.MODE_PRIVATE).edit()
                .putLong("KEY_FREE_CHEST_COOLDOWN_TIME_SAVE_TIME", System.currentTimeMillis() - seconds * 1000L)
                .commit();
    }

    @Test
    public void playingTheChestPaysItsCoinsAndStartsTheCoolDown() {
        TaskOperateViewHolder holder = holder();
        FreeChestCard card = boundChestCard(new OperateManager(activity), holder);
        assertTrue(card.visible);
        assertTrue(card.isChestReady());
        int before = UserPreferences.getInstance().getCoins();

        play(card);

        assertEquals(before + 20, UserPreferences.getInstance().getCoins());
        assertEquals(before + 20, TestServers.wallet().coins(userId));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardsDialog);
        assertEquals(COOL_DOWN, UserPreferences.getInstance().getChestCoolDownRemainTime());
        assertFalse(card.isChestReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(holder.title.getText().toString(), holder.title.getText().toString().matches("Next chest in 03:59:5\\d"));
    }

    /** A tap while the chest cools down opens the cool-down dialog, wide enough to read. */
    @Test
    public void aSecondTapShowsTheCoolDownDialogAcrossMostOfTheScreen() {
        FreeChestCard card = boundChestCard(new OperateManager(activity), holder());
        play(card);
        card.onClick();
        UiHost.frames();
        Dialog coolDown = ShadowDialog.getLatestDialog();
        assertTrue(coolDown instanceof CoolDownDialog);
        assertTrue(coolDown.getWindow().getDecorView().getWidth() > activity.getResources().getDisplayMetrics().widthPixels / 2);
    }

    @Test
    public void aLaterCardCountsDownFromTheSavedTimeAndEndsWithTheChestReady() {
        // The chest was played four hours less five seconds ago.
        playedSecondsAgo(COOL_DOWN - 5);

        TaskOperateViewHolder holder = holder();
        FreeChestCard card = boundChestCard(new OperateManager(activity), holder);
        assertFalse(card.visible);
        assertFalse(card.isChestReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(holder.title.getText().toString(), holder.title.getText().toString().matches("Next chest in 00:00:0[234]"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.operate_free_chest_for_time_title), holder.title.getText().toString());
        assertTrue(card.isChestReady());
        assertEquals(-1, UserPreferences.getInstance().getChestCoolDownRemainTime());
    }

    /** A lucky spin saved while the chest cools down leaves the chest's countdown where it was. */
    @Test
    public void aLuckySpinSavedDuringTheCoolDownKeepsTheChestCountdown() {
        playedSecondsAgo(COOL_DOWN - 60);

        // As a spin's answer is stored.
        UserPreferences.getInstance().setClassicLuckySpin(UserPreferences.getInstance().getClassicLuckySpin());

        TaskOperateViewHolder holder = holder();
        boundChestCard(new OperateManager(activity), holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(holder.title.getText().toString(), holder.title.getText().toString().matches("Next chest in 00:00:5\\d"));
    }
}
