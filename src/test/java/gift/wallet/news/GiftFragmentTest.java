package gift.wallet.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.GiftDetailActivity;
import gift.wallet.activities.NewsActivity;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.holders.GiftItem;

@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest {

    @Test
    public void listsTheServersOrdersAndATapOpensTheClaimCode() {
        WalletActivity wallet = UiHost.wallet();
        NewsHost.redeem("amazon_5_us", 5000);
        JsonObject order = TestServers.wallet().orders(UserPreferences.getInstance().getUserId()).get(0);

        NewsActivity news = NewsHost.open(wallet, "pref_rewards_id");
        RecyclerView list = NewsHost.page(news, GiftFragment.class, 1).getView().findViewById(R.id.gifts_recycleview);
        UiHost.await(() -> UiHost.count(list) == 1);

        View row = UiHost.item(list, 0);
        assertEquals("Amazon 5", text(row, R.id.gifts_title_tv));
        assertEquals(news.getString(R.string.order_status_delivered), text(row, R.id.gifts_status_tv));
        assertEquals(news.getString(R.string.order_action_redeem), text(row, R.id.gifts_action_btn));

        row.findViewById(R.id.gifts_container_cv).performClick();
        Intent detail = UiHost.started(i -> i.getComponent() != null
                && GiftDetailActivity.class.getName().equals(i.getComponent().getClassName()));
        GiftItem gift = (GiftItem) detail.getSerializableExtra("MY_GIFTS_BEAN");
        assertEquals(order.get("claimcode").getAsString(), gift.claimCode);
        assertEquals(order.get("claimcode").getAsString(), gift.statusDetail);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
