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
 * WalletServer), and WalletActivity opens from the intent the launcher starts. Frames wait for the clock
 * (TestGameApplication), so {@link #frames()} moves it when the screen should lay out and bind.
 */
public final class UiHost {
    private UiHost() {
    }

    /** Logs a new device in through LoadingActivity and returns the intent it starts (WalletActivity). */
    public static Intent login() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "ui-" + UUID.randomUUID());
        forgetGameInfo();
        return relogin();
    }

    /** Starts the launcher again on the same device: the server's user for it logs in again. */
    public static Intent relogin() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestServers.await(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        if (!WalletActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("login did not open " + WalletActivity.class.getName() + ": " + next);
        }
        return next;
    }

    /** A new user's WalletActivity, drawn. */
    public static WalletActivity wallet() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, login()).setup().get();
        frames();
        return wallet;
    }

    /** Runs the main looper through a few frames (layout, binding), moving the clock by 100 ms. */
    public static void frames() {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** Waits for the app's server calls to answer, then draws. */
    public static void await(BooleanSupplier condition) {
        TestServers.await(condition);
        frames();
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

    /** The activities started since the last call, oldest first (all contexts). */
    public static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(next);
        }
        return intents;
    }

    /** The last started activity whose intent matches, or null. */
    public static Intent started(java.util.function.Predicate<Intent> match) {
        Intent found = null;
        for (Intent intent : started()) {
            if (match.test(intent)) {
                found = intent;
            }
        }
        return found;
    }

    /** The item view at the adapter position, scrolled into the (small) screen. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no item at " + position + " of " + count(list));
        }
        return holder.itemView;
    }

    /** The item count of the RecyclerView's adapter (0 without one). */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * UserPreferences keeps the parsed game info for the life of the process (a saved one does not replace it);
     * app classes are not reloaded between tests, so a new device's login drops it as a new process would.
     */
    private static void forgetGameInfo() {
        try {
            Field field = UserPreferences.class.getDeclaredField("gameInfo");
            field.setAccessible(true);
            field.set(UserPreferences.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
