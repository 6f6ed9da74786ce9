package gift.wallet.guardprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsania.activity.ChargeLockScreenMainActivity;
import com.belsania.activity.CommonLockScreenMainActivity;
import com.belsania.activity.NotificationActivity;
import com.belsania.belsania.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import bralator.c.calc.SpeedCalculator;
import bralator.model.BatteryInfo;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.LuckySpinActivity;
import gift.wallet.activities.LuckySpinActivity1;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.ifunapi.TestUsers;
import gift.wallet.modules.user.UserPreferences;

/**
 * The lock screen as the platform drives it: the app's start (GameApplication) starts the guard
 * services, the guard service registers its receivers, and screen and battery broadcasts go to
 * them; what the receivers start (LocalService, then a lock activity) is run in turn.
 */
@RunWith(RobolectricTestRunner.class)
// Once the wallet has run, the lock screens show its native ad: a tall screen still lays out both notification rows.
@Config(qualifiers = "h1000dp")
public class LockScreenTest {
    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startGuard() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        runStartedServices();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void theTaskTabsCardTurnsTheLockScreenOnAndTheNextScreenOnLocks() {
        View task = taskTab();
        String userId = UserPreferences.getInstance().getUserId();
        RecyclerView cards = task.findViewById(R.id.operateArea);
        int count = UiHost.count(cards);
        UiHost.item(cards, lockScreenCard(cards)).findViewById(R.id.fragment_task_operate_cardview).performClick();

        UiHost.await(() -> TestServers.wallet().requests("/bonus/" + userId).stream()
                .anyMatch(r -> "activate_lock_screen".equals(r.json().get("action").getAsString())));
        assertEquals(count - 1, UiHost.count(cards));
        assertEquals(-1, lockScreenCard(cards));
        assertEquals(View.VISIBLE, task.findViewById(R.id.lock_screen_sign_ll).getVisibility());

        UiHost.started();
        broadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 50));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(CommonLockScreenMainActivity.class, open(awaitStarted()).getClass());
    }

    @Test
    public void whileTheLockScreenIsOnTheTaskTabShowsItsSignAndNoCard() {
        enable();
        View task = taskTab();

        assertEquals(-1, lockScreenCard(task.findViewById(R.id.operateArea)));
        assertEquals(View.VISIBLE, task.findViewById(R.id.lock_screen_sign_ll).getVisibility());
    }

    @Test
    public void screenOnWhileUnpluggedStartsCommonLockScreen() {
        enable();
        broadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 50));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));

        Activity screen = open(awaitStarted());
        assertEquals(CommonLockScreenMainActivity.class, screen.getClass());
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(),
                text(screen, R.id.app_name_tv));
    }

    @Test
    public void screenOnWhileChargingStartsChargeLockScreen() {
        enable();
        broadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 50));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));

        assertEquals(ChargeLockScreenMainActivity.class, open(awaitStarted()).getClass());
    }

    @Test
    public void pluggingInMovesCommonToChargeAndNotChargingMovesBack() {
        enable();
        broadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 50));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Activity common = open(awaitStarted());

        broadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 50));
        assertTrue(common.isFinishing());
        Activity charge = open(awaitStarted());
        assertEquals(ChargeLockScreenMainActivity.class, charge.getClass());

        broadcast(battery(BatteryManager.BATTERY_STATUS_NOT_CHARGING, 0, 50));
        assertTrue(charge.isFinishing());
        assertEquals(CommonLockScreenMainActivity.class, open(awaitStarted()).getClass());
    }

    @Test
    public void chargeScreenShowsPercentAndRemainingTime() {
        enable();
        broadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 50));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Activity charge = open(awaitStarted());
        assertEquals("50", text(charge, R.id.battery_amount));
        assertEquals(remainingText(new BatteryInfo("AC", 50, 100)), text(charge, R.id.remaintime_tv));
        assertEquals(View.VISIBLE, charge.findViewById(R.id.remaintime_tv).getVisibility());

        // a later reading reaches the open screen, and a resume redraws the latest one
        broadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 70));
        ActivityController<?> controller = opened.get(opened.size() - 1);
        controller.pause().resume();
        idleFor(200);
        assertEquals("70", text(charge, R.id.battery_amount));
        assertEquals(remainingText(new BatteryInfo("USB", 70, 100)), text(charge, R.id.remaintime_tv));
    }

    @Test
    public void chargeScreenShowsFinishedWhenFull() {
        enable();
        broadcast(battery(BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 100));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Activity charge = open(awaitStarted());

        assertEquals("100", text(charge, R.id.battery_amount));
        assertEquals(app.getString(R.string.charge_finished), text(charge, R.id.remaintime_tv));
    }

    @Test
    public void slidingTheScreenAsideFinishesIt() {
        enable();
        broadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 50));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Activity charge = open(awaitStarted());
        View slide = charge.findViewById(R.id.slidefinishlayout);
        assertTrue(slide.getWidth() > 0);

        float y = slide.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = 10 + slide.getWidth() * 0.08f * i;
            slide.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        slide.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 10 + slide.getWidth() * 0.8f, y, 0));
        idleFor(500);

        assertTrue(charge.isFinishing());
    }

    @Test
    public void notificationScreenListsLuckySpinAndFreeChestAndOpensThem() {
        TestUsers.signUp();
        RecyclerView list = openNotificationScreen();
        assertEquals(2, list.getChildCount());
        assertEquals(Arrays.asList(app.getString(R.string.lock_screen_luckspin_title), app.getString(R.string.lock_screen_item_ready)),
                texts(list.getChildAt(0)));
        assertEquals(Arrays.asList(app.getString(R.string.lock_screen_freechest_title), app.getString(R.string.lock_screen_item_ready)),
                texts(list.getChildAt(1)));

        list.getChildAt(0).performClick();
        String spin = shadowOf(app).getNextStartedActivity().getComponent().getClassName();
        assertTrue(spin, spin.equals(LuckySpinActivity.class.getName()) || spin.equals(LuckySpinActivity1.class.getName()));
        // the click closes every lock screen
        for (ActivityController<?> controller : opened) {
            assertTrue(controller.get().isFinishing());
        }

        list.getChildAt(1).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coolingDownChestShowsItsTimeLeftAndIsNotCounted() {
        TestUsers.signUp();
        UserPreferences.getInstance().setChestCoolDownRemainTime(3600);
        RecyclerView list = openNotificationScreen();

        // the common screen's dot counts the ready rows: the spin only
        assertEquals("1", text(opened.get(0).get(), R.id.notification_icon_dot_tv));
        View chest = list.getChildAt(1);
        String left = ((TextView) chest.findViewById(R.id.lock_screen_remain_time)).getText().toString();
        assertTrue(left, left.matches(Pattern.quote(app.getString(R.string.lock_screen_item_next_in, "")) + "(00:59:\\d\\d|01:00:00)"));
        assertEquals(0.5f, chest.findViewById(R.id.recycle_view_icon_iv).getAlpha(), 0.001f);
    }

    @Test
    public void disabledLockScreenStartsNothing() {
        // each broadcast reaches LocalService once
        assertEquals(1, broadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 50)));
        assertEquals(1, broadcast(new Intent(Intent.ACTION_SCREEN_ON)));

        // an enabled lock screen is started from the pull-up worker within milliseconds
        sleep(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ the platform's part

    private void enable() {
        com.belsania.LockScreenManager.getInstance().release();
    }

    /** A new user's Task tab, as the app starts it. */
    private static View taskTab() {
        WalletActivity wallet = UiHost.wallet();
        return wallet.getSupportFragmentManager().findFragmentByTag("Task_Freament").getView();
    }

    /** The position of the lock-screen card among the Task tab's cards, or -1. */
    private int lockScreenCard(RecyclerView cards) {
        for (int i = 0; i < UiHost.count(cards); i++) {
            if (UiHost.texts(UiHost.item(cards, i)).contains(app.getString(R.string.operate_lock_screen_title))) {
                return i;
            }
        }
        return -1;
    }

    private static Intent battery(int status, int plugged, int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        return intent;
    }

    /** Sends the broadcast to the registered receivers and runs the LocalService starts they make. */
    private int broadcast(Intent intent) {
        app.sendBroadcast(intent);
        frames();
        return runStartedServices();
    }

    /** Creates and starts each service that was started, as the platform would; returns how many LocalService starts ran. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private int runStartedServices() {
        int local = 0;
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class cls = Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(cls, started).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            if (LocalService.class.getName().equals(started.getComponent().getClassName())) {
                local++;
            }
        }
        frames();
        return local;
    }

    /** The lock activity is started from the pull-up worker thread. */
    private Intent awaitStarted() {
        TestServers.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) {
        try {
            Class cls = Class.forName(intent.getComponent().getClassName());
            ActivityController<?> controller = Robolectric.buildActivity(cls, intent).setup();
            opened.add(controller);
            frames();
            return (Activity) controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        frames();
    }

    /**
     * The test application holds the choreographer's frames until the clock moves, and an open
     * screen's pending layout holds back the main looper's other messages (broadcasts included)
     * until a frame runs: run a few.
     */
    private static void frames() {
        idleFor(100);
    }

    private static void idleFor(long millis) {
        for (long t = 0; t < millis; t += 17) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** Puts up the common lock screen and opens the notification screen from its icon. */
    private RecyclerView openNotificationScreen() {
        enable();
        broadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 50));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Activity common = open(awaitStarted());
        common.findViewById(R.id.lockscreen_notification_rl).performClick();
        Intent next = shadowOf(common).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        return open(next).findViewById(R.id.notification_recycleview);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String remainingText(BatteryInfo info) {
        int remaining = SpeedCalculator.getInstance().calculateSpeed(info);
        int hours = remaining / 3600;
        int minutes = (remaining % 3600) / 60;
        return hours == 0
                ? app.getString(R.string.lock_screen_remain_charge_time_no_hour, String.valueOf(minutes))
                : app.getString(R.string.lock_screen_remain_charge_time, String.valueOf(hours), String.valueOf(minutes));
    }
}
