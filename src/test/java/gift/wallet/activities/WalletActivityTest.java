package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.fragments.GameWallFragment;
import gift.wallet.fragments.InviteFragment;
import gift.wallet.fragments.ProfileFragment;
import gift.wallet.fragments.RewardFragment;
import gift.wallet.modules.result.Index;
import gift.wallet.offerui.TaskFragment;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    @Test
    public void eachTabOpensItsFragmentAndAnIndexEventSwitchesTabs() {
        WalletActivity wallet = UiHost.wallet();

        tab(wallet, R.id.tab_reward, RewardFragment.class, R.string.header_title_gifts);
        tab(wallet, R.id.tab_game, GameWallFragment.class, R.string.header_title_game);
        tab(wallet, R.id.tab_invite, InviteFragment.class, R.string.header_title_invite);
        tab(wallet, R.id.tab_profile, ProfileFragment.class, R.string.header_title_profile);
        tab(wallet, R.id.tab_task, TaskFragment.class, R.string.header_title_task);

        EventBus.getDefault().post(new Index(R.id.tab_invite));
        UiHost.frames();
        assertTrue(current(wallet) instanceof InviteFragment);
        assertEquals(wallet.getString(R.string.header_title_invite), title(wallet));
    }

    @Test
    public void aCaliforniaIpHidesTheRewardTab() {
        TestServers.wallet().setIpRegion("California");
        try {
            WalletActivity wallet = UiHost.wallet();

            assertNull(wallet.findViewById(R.id.tab_reward));
            assertNotNull(wallet.findViewById(R.id.tab_game));
            assertTrue(current(wallet) instanceof TaskFragment);
        } finally {
            TestServers.wallet().setIpRegion("Oregon");
        }
    }

    private static void tab(WalletActivity wallet, int tabId, Class<? extends Fragment> fragment, int title) {
        wallet.findViewById(tabId).performClick();
        UiHost.frames();
        assertTrue(String.valueOf(current(wallet)), fragment.isInstance(current(wallet)));
        assertEquals(wallet.getString(title), title(wallet));
    }

    private static Fragment current(WalletActivity wallet) {
        return wallet.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String title(WalletActivity wallet) {
        return ((TextView) wallet.findViewById(R.id.tv_title)).getText().toString();
    }
}
