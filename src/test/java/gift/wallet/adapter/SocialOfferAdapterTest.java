package gift.wallet.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.social.follow.FacebookFollowHelper;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;

@RunWith(RobolectricTestRunner.class)
public class SocialOfferAdapterTest {
    private static final String ROW = "Follow us on Facebook";

    /** Task tab row -> follow helper -> page -> back after 5 s -> follow bonus, and the row leaves the list. */
    @Test
    public void aFollowLongEnoughOnThePagePaysTheFollowBonusAndRemovesTheRow() {
        WalletActivity wallet = UiHost.wallet();
        RecyclerView social = wallet.findViewById(R.id.socialOffersArea);
        String userId = UserPreferences.getInstance().getUserId();
        int before = TestServers.wallet().coins(userId);
        int bonusCalls = TestServers.wallet().requests("/bonus/" + userId).size();
        int rows = UiHost.count(social);
        UiHost.started();

        row(social).findViewById(R.id.fragment_social_offer_cardview).performClick();
        Intent helperIntent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(FacebookFollowHelper.class.getName(), helperIntent.getComponent().getClassName());
        FacebookFollowHelper helper = Robolectric.buildActivity(FacebookFollowHelper.class, helperIntent).setup().get();
        Intent page = shadowOf(helper).getNextStartedActivityForResult().intent;
        FacebookFollowHelper.startTime -= 5;
        shadowOf(helper).receiveResult(page, Activity.RESULT_CANCELED, null);
        UiHost.await(() -> UiHost.count(social) < rows);

        WalletServer.Recorded claim = TestServers.wallet().requests("/bonus/" + userId).get(bonusCalls);
        assertEquals("follow_bonus", claim.json().getAsJsonObject("task_info").get("type").getAsString());
        assertEquals("facebook", claim.json().getAsJsonObject("task_info").get("social").getAsString());
        assertEquals(before + WalletServer.FOLLOW_BONUS, TestServers.wallet().coins(userId));
        assertEquals(before + WalletServer.FOLLOW_BONUS, UserPreferences.getInstance().getCoins());
        assertEquals((before + WalletServer.FOLLOW_BONUS) + " ",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_coins_tv)).getText().toString());
        assertEquals(rows - 1, UiHost.count(social));
        assertFalse(has(social, ROW));
        assertTrue(has(social, "Follow us on Twitter"));
    }

    private static View row(RecyclerView list) {
        for (int i = 0; i < UiHost.count(list); i++) {
            View item = UiHost.item(list, i);
            if (UiHost.texts(item).contains(ROW)) {
                return item;
            }
        }
        throw new AssertionError("no row " + ROW + " in " + UiHost.texts(list));
    }

    private static boolean has(RecyclerView list, String title) {
        for (int i = 0; i < UiHost.count(list); i++) {
            if (UiHost.texts(UiHost.item(list, i)).contains(title)) {
                return true;
            }
        }
        return false;
    }
}
