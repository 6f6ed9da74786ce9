package gift.wallet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.sithagi.countrycodepicker.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import gift.wallet.R;
import gift.wallet.UiHost;
import gift.wallet.activities.OrderGiftActivity;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.user.RewardCardsPreferences;
import gift.wallet.views.holders.GiftCard;

@RunWith(RobolectricTestRunner.class)
public class RewardFragmentTest {

    @Test
    public void listsTheCardsOfAChosenCountryAndATapOpensTheOrder() {
        WalletActivity wallet = UiHost.wallet();
        wallet.findViewById(R.id.tab_reward).performClick();
        UiHost.frames();
        RewardFragment reward = (RewardFragment) wallet.getSupportFragmentManager().findFragmentByTag("Reward_Freament");
        View root = reward.getView();

        root.findViewById(R.id.cv_country).performClick();
        UiHost.frames();
        b_2 picker = (b_2) wallet.getSupportFragmentManager().findFragmentByTag(wallet.getString(R.string.country_code_picker));
        ListView countries = (ListView) picker.getView();
        int gb = 0;
        while (!"United Kingdom".equals(countries.getItemAtPosition(gb))) {
            gb++;
        }
        countries.performItemClick(null, gb, gb);
        RecyclerView sections = root.findViewById(R.id.fragment_reward_recyclerview);
        UiHost.await(() -> UiHost.count(sections) > 0);

        assertEquals("GB", RewardCardsPreferences.getInstance().getCountryCode());
        assertFalse(((SwipeRefreshLayout) root.findViewById(R.id.cards_refresh_srl)).isRefreshing());
        assertEquals(Arrays.asList("PayPal", "Amazon", "Google Play"), Arrays.asList(
                title(sections, 0), title(sections, 1), title(sections, 2)));
        RecyclerView paypal = UiHost.item(sections, 0).findViewById(R.id.fragment_reward_cardview_rv);
        assertEquals(2, UiHost.count(paypal));

        UiHost.item(paypal, 0).findViewById(R.id.fragment_reward_giftcard_cardview).performClick();
        Intent order = UiHost.started(i -> i.getComponent() != null
                && OrderGiftActivity.class.getName().equals(i.getComponent().getClassName()));
        GiftCard card = (GiftCard) order.getSerializableExtra("KEY_GIFTCARD_LIST_BEAN");
        assertEquals("paypal_1_gb", card.itemId);
        assertEquals("GB", card.country);
        assertEquals("1000", card.buttonText);
    }

    /** A pull to refresh while the last one is still loading lists each section once. */
    @Test
    public void aSecondRefreshBeforeTheFirstAnswersListsEachSectionOnce() throws Exception {
        WalletActivity wallet = UiHost.wallet();
        RewardCardsPreferences.getInstance().setCountryCode("GB");
        wallet.findViewById(R.id.tab_reward).performClick();
        UiHost.frames();
        View root = wallet.getSupportFragmentManager().findFragmentByTag("Reward_Freament").getView();
        RecyclerView sections = root.findViewById(R.id.fragment_reward_recyclerview);
        UiHost.await(() -> UiHost.count(sections) > 0);
        int shown = UiHost.count(sections);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.cards_refresh_srl));

        pull.onRefresh();
        pull.onRefresh();
        UiHost.await(() -> UiHost.count(sections) > 0);
        Thread.sleep(500);
        UiHost.frames();

        assertEquals(shown, UiHost.count(sections));
    }

    private static String title(RecyclerView sections, int position) {
        return UiHost.texts(UiHost.item(sections, position).findViewById(R.id.fragment_reward_cardview_tv)).get(0);
    }
}
