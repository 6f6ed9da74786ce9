package gift.wallet.news;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.R;
import gift.wallet.UiHost;
import gift.wallet.activities.NewsActivity;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.response.BonusResponse;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;

@RunWith(RobolectricTestRunner.class)
public class BalanceFragmentTest {

    @Test
    public void listsTheServersRecordsTitledByTheirReasons() {
        WalletActivity wallet = UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();
        // The share bonuses as the invite tab claims them (its labels, lower-cased).
        NewsHost.<BonusResponse>call(cb -> UserApiClient.getInstance().submitSocialFollow(userId, "twitter", "share_bonus", cb));
        NewsHost.<BonusResponse>call(cb -> UserApiClient.getInstance().submitSocialFollow(userId, "google plus", "share_bonus", cb));
        NewsHost.redeem("google_play_10_us", 10000);

        NewsActivity news = NewsHost.open(wallet, "pref_balance_id");
        RecyclerView list = NewsHost.page(news, BalanceFragment.class, 0).getView().findViewById(R.id.balance_recycleview);
        UiHost.await(() -> UiHost.count(list) == 4);

        // Newest first.
        assertRow(UiHost.item(list, 0), news.getString(R.string.gift_card), "-10000");
        assertRow(UiHost.item(list, 1), news.getString(R.string.google_plus_task), "+" + WalletServer.SOCIAL_BONUS);
        assertRow(UiHost.item(list, 2), news.getString(R.string.twitter_task), "+" + WalletServer.SOCIAL_BONUS);
        assertRow(UiHost.item(list, 3), news.getString(R.string.register_bonus), "+" + WalletServer.START_COINS);
    }

    private static void assertRow(View row, String message, String change) {
        assertEquals(message, ((TextView) row.findViewById(R.id.balance_message_tv)).getText().toString());
        assertEquals(change, ((TextView) row.findViewById(R.id.balance_change_tv)).getText().toString());
    }
}
