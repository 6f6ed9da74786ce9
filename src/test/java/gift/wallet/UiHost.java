package gift.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import gift.wallet.activities.LoadingActivity;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.user.UserPreferences;

/**
 * Hosts the screens as the app does: a new device logs in through the launcher (LoadingActivity, against
 * WalletServer), and WalletActivity opens from the intent the launcher starts.
 *
 * The task tab's free-chest card runs an endless view animation. Robolectric's frames advance the clock by
 * themselves, so idling the looper with that animation running never ends; the frames are therefore paused
 * and {@link #frames()} runs a few of them when the screen should draw.
 */
public final class UiHost {
    private UiHost() {
    }

    /** Logs a new device in through LoadingActivity and returns the intent it starts (WalletActivity). */
    public static Intent login() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "ui-" + UUID.randomUUID());
        forgetCachedUser();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        if (!WalletActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("login did not open WalletActivity: " + next);
        }
        ShadowChoreographer.setPaused(true);
        return next;
    }

    /** A new user's WalletActivity, drawn. */
    public static WalletActivity wallet() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, login()).setup().get();
        frames();
        return wallet;
    }

    /** Runs the main looper through a few frames (layout, binding), advancing the clock by 100 ms. */
    public static void frames() {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** Waits for the app's server calls to answer, then draws. */
    public static void await(BooleanSupplier condition) {
        idleUntil(condition);
        frames();
    }

    /** As TestServers.await, with room for a loaded machine (60 s). */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                    System.out.println("THREAD " + e.getKey().getName());
                    for (StackTraceElement el : e.getValue()) System.out.println("    " + el);
                }
                throw new AssertionError("timed out waiting; server saw " + TestServers.wallet().requests());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The item count of the RecyclerView's adapter (0 without one). */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * UserPreferences keeps the parsed user for the life of the process; app classes are not reloaded between
     * tests, so a new login drops it as a new process would.
     */
    private static void forgetCachedUser() {
        try {
            for (String name : new String[]{"userInfo", "gameInfo"}) {
                Field field = UserPreferences.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(UserPreferences.getInstance(), null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
