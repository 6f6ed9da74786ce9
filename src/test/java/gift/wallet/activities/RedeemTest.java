package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.fragments.ProfileFragment;
import gift.wallet.fragments.RewardFragment;
import gift.wallet.modules.ifunapi.Answer;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.response.RedeemResponse;
import gift.wallet.modules.user.RewardCardsPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.news.GiftFragment;
import gift.wallet.views.holders.GiftCard;

/**
 * Reward tab -> OrderGiftActivity: e-mail, phone sign-in, redeem; the order then shows in the profile's history,
 * whose GiftDetailActivity copies the claim code.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    @Test
    public void aRedeemSpendsTheCoinsAndTheOrderShowsInTheHistory() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WalletActivity wallet = UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();
        GiftCard card = firstCard(wallet);
        assertEquals("paypal", card.type);
        int price = Integer.parseInt(card.buttonText);
        TestServers.wallet().setCoins(userId, price + 7);

        OrderGiftActivity order = Robolectric.buildActivity(OrderGiftActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        order.findViewById(R.id.order_gift_card_email_input_btn).performClick();
        AlertDialog email = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) email.findViewById(R.id.dialog_email_input)).setText("buyer@example.com");
        ((EditText) email.findViewById(R.id.dialog_email_confirm)).setText("buyer@example.com");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiHost.frames();

        order.findViewById(R.id.order_gift_card_order_btn).performClick();
        signInWithPhone(order);
        String placed = order.getString(R.string.order_succ_message);
        UiHost.await(() -> placed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        assertEquals(7, TestServers.wallet().coins(userId));
        assertEquals(7, UserPreferences.getInstance().getCoins());
        assertEquals("7", ((TextView) wallet.findViewById(R.id.tv_coin)).getText().toString());
        JsonObject user = TestServers.wallet().user(userId);
        assertEquals("buyer@example.com", user.get("paypal_email").getAsString());
        assertEquals("5551234", user.get("phone_number").getAsString());
        assertEquals(card.itemId, TestServers.wallet().orders(userId).get(0).get("sku").getAsString());

        RecyclerView history = history(wallet);
        UiHost.await(() -> UiHost.count(history) == 1);
        assertEquals(card.title, ((TextView) UiHost.item(history, 0).findViewById(R.id.gifts_title_tv)).getText().toString());
    }

    /** Order without an e-mail: the e-mail dialog opens and no phone sign-in (the order's next step) starts. */
    @Test
    public void anOrderWithoutAnEmailAsksForOneFirst() {
        WalletActivity wallet = UiHost.wallet();
        firstCard(wallet);
        OrderGiftActivity order = Robolectric.buildActivity(OrderGiftActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        UiHost.started();

        order.findViewById(R.id.order_gift_card_order_btn).performClick();

        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_email_input));
        assertTrue(UiHost.started().isEmpty());
    }

    @Test
    public void theGiftDetailCopiesTheClaimCodeAndOpensTheRedeemPage() {
        WalletActivity wallet = UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();
        TestServers.wallet().setCoins(userId, 5000);
        Answer.ok((ApiCallback<RedeemResponse> cb) -> UserApiClient.getInstance().redeemCard(userId, "amazon_5_us", "US", cb));
        String claimCode = TestServers.wallet().orders(userId).get(0).get("claimcode").getAsString();

        RecyclerView history = history(wallet);
        UiHost.await(() -> UiHost.count(history) == 1);
        UiHost.item(history, 0).findViewById(R.id.gifts_container_cv).performClick();
        Intent open = UiHost.started(i -> i.getComponent() != null
                && GiftDetailActivity.class.getName().equals(i.getComponent().getClassName()));
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.gifts_details_redeem_btn).performClick();

        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(claimCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        android.support.v7.app.AlertDialog copied = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        copied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiHost.frames();
        Intent redeemPage = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, redeemPage.getAction());
        assertEquals("https://www.amazon.com/gc/redeem/", redeemPage.getDataString());
    }

    /** The first card of the Reward tab's first list for the country chosen before, tapped. */
    private static GiftCard firstCard(WalletActivity wallet) {
        RewardCardsPreferences.getInstance().setCountryCode("US");
        wallet.findViewById(R.id.tab_reward).performClick();
        UiHost.frames();
        RewardFragment reward = (RewardFragment) wallet.getSupportFragmentManager().findFragmentByTag("Reward_Freament");
        RecyclerView sections = reward.getView().findViewById(R.id.fragment_reward_recyclerview);
        UiHost.await(() -> UiHost.count(sections) > 0);
        RecyclerView cards = UiHost.item(sections, 0).findViewById(R.id.fragment_reward_cardview_rv);
        UiHost.item(cards, 0).findViewById(R.id.fragment_reward_giftcard_cardview).performClick();
        Intent open = shadowOf(wallet).peekNextStartedActivity();
        assertEquals(OrderGiftActivity.class.getName(), open.getComponent().getClassName());
        return (GiftCard) open.getSerializableExtra("KEY_GIFTCARD_LIST_BEAN");
    }

    /** The Account Kit screen the order starts: a phone number entered, its result handed back. */
    private static void signInWithPhone(OrderGiftActivity order) {
        ShadowActivity.IntentForResult login = shadowOf(order).getNextStartedActivityForResult();
        assertNotNull(login);
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, login.intent).setup().get();
        ((EditText) kit.getWindow().getDecorView().findViewWithTag("country_code")).setText("1");
        ((EditText) kit.getWindow().getDecorView().findViewWithTag("phone_number")).setText("5551234");
        kit.getWindow().getDecorView().findViewWithTag("next").performClick();
        shadowOf(order).receiveResult(login.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
    }

    /** Profile tab -> rewards history -> its gift page's list. */
    private static RecyclerView history(WalletActivity wallet) {
        UiHost.started();
        wallet.findViewById(R.id.tab_profile).performClick();
        UiHost.frames();
        ProfileFragment profile = (ProfileFragment) wallet.getSupportFragmentManager().findFragmentByTag("Profile_Freament");
        profile.findPreference("pref_rewards_id").performClick();
        Intent open = UiHost.started(i -> i.getComponent() != null
                && NewsActivity.class.getName().equals(i.getComponent().getClassName()));
        Activity news = Robolectric.buildActivity(NewsActivity.class, open).setup().get();
        UiHost.frames();
        Fragment pager = ((NewsActivity) news).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<Fragment> pages = pager.getChildFragmentManager().getFragments();
        for (Fragment page : pages) {
            if (page instanceof GiftFragment) {
                return page.getView().findViewById(R.id.gifts_recycleview);
            }
        }
        throw new AssertionError("no gift page in " + pages);
    }
}
