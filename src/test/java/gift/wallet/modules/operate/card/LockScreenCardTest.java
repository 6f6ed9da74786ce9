package gift.wallet.modules.operate.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.belsania.LockScreenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gift.wallet.TestServers;
import gift.wallet.adapter.OperateAdapter;
import gift.wallet.modules.ifunapi.TestUsers;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;
import gift.wallet.views.holders.TaskOperateViewHolder;

/** The lock-screen card in the Task tab's card list (OperateAdapter), clicked by the user. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenCardTest {
    private Activity host;
    private String userId;

    @Before
    public void logIn() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TestUsers.signUp();
        userId = UserPreferences.getInstance().getUserId();
        assertNotNull(userId);
    }

    @Test
    public void clickEnablesLockScreenAndReportsItToTheServer() {
        int before = TestServers.wallet().requests("/bonus/" + userId).size();
        int coins = TestServers.wallet().coins(userId);
        assertFalse(LockScreenManager.getInstance().isLocked());

        List<OperateCard> cards = new ArrayList<>();
        cards.add(new LockScreenCard());
        View footer = new View(host);
        footer.setVisibility(View.GONE);
        click(new OperateAdapter(host, cards, footer), 0);

        assertTrue(LockScreenManager.getInstance().isLocked());
        // the server pays the lock-screen bonus for the report
        TestServers.await(() -> TestServers.wallet().coins(userId) == coins + WalletServer.LOCK_SCREEN_BONUS);
        WalletServer.Recorded report = TestServers.wallet().requests("/bonus/" + userId).get(before);
        assertEquals("POST", report.method);
        assertEquals("activate_lock_screen", report.json().get("action").getAsString());
        assertEquals(1, report.json().getAsJsonObject("task_info").get("activate").getAsInt());
        // the card leaves the list and the lock-screen sign shows
        assertTrue(cards.isEmpty());
        assertEquals(View.VISIBLE, footer.getVisibility());
    }

    @Test
    public void clickWhenAlreadyEnabledReportsNothing() {
        LockScreenManager.getInstance().release();
        int before = TestServers.wallet().requests("/bonus/" + userId).size();

        List<OperateCard> cards = new ArrayList<>();
        cards.add(new LockScreenCard());
        click(new OperateAdapter(host, cards, null), 0);
        // a report would reach the server within milliseconds
        long end = System.currentTimeMillis() + 500;
        TestServers.await(() -> System.currentTimeMillis() > end);

        assertEquals(before, TestServers.wallet().requests("/bonus/" + userId).size());
    }

    private void click(OperateAdapter adapter, int position) {
        TaskOperateViewHolder holder = adapter.createHolder(new FrameLayout(host), adapter.getItemViewType(position));
        adapter.bindHolder(holder, position);
        holder.cardView.performClick();
    }
}
