package gift.wallet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.social.share.TwitterShareHelper;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;

@RunWith(RobolectricTestRunner.class)
public class InviteFragmentTest {

    @Test
    public void aShareToTwitterPaysTheShareBonusOnce() {
        installTwitter();
        WalletActivity wallet = UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();
        InviteFragment invite = openInvite(wallet);
        assertEquals(UserPreferences.getInstance().getUserInfo().inviteCode.toUpperCase(),
                UiHost.texts(invite.getView().findViewById(R.id.invite_tv_code)).get(0));

        share(invite, new Intent());
        UiHost.await(() -> UserPreferences.getInstance().getCoins() == WalletServer.START_COINS + WalletServer.SOCIAL_BONUS);
        assertEquals(WalletServer.START_COINS + WalletServer.SOCIAL_BONUS, TestServers.wallet().coins(userId));
        assertEquals(wallet.getString(R.string.share_bonus_got, WalletServer.SOCIAL_BONUS, "Twitter"), ShadowToast.getTextOfLatestToast());

        // The second share is refused by the server (608), and the app says so.
        share(invite, new Intent());
        UiHost.await(() -> wallet.getString(R.string._608).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WalletServer.START_COINS + WalletServer.SOCIAL_BONUS, TestServers.wallet().coins(userId));
        assertEquals(WalletServer.START_COINS + WalletServer.SOCIAL_BONUS, UserPreferences.getInstance().getCoins());
    }

    @Test
    public void theInviteTabShowsItsBanner() {
        WalletActivity wallet = UiHost.wallet();
        wallet.findViewById(R.id.tab_invite).performClick();
        UiHost.frames();
        ViewGroup banner = wallet.findViewById(R.id.admob_invite_page_tail);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof NativeExpressAdView);
        assertTrue(banner.getChildAt(0).getHeight() > 0);
    }

    /** A share cancelled in the Twitter app claims nothing, so the next one that goes through is paid. */
    @Test
    public void aCancelledShareClaimsNoBonus() {
        installTwitter();
        WalletActivity wallet = UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();
        InviteFragment invite = openInvite(wallet);
        int claims = TestServers.wallet().requests("/bonus/" + userId).size();

        share(invite, null);
        share(invite, new Intent());
        String paid = wallet.getString(R.string.share_bonus_got, WalletServer.SOCIAL_BONUS, "Twitter");
        UiHost.await(() -> paid.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(claims + 1, TestServers.wallet().requests("/bonus/" + userId).size());
        assertEquals(WalletServer.START_COINS + WalletServer.SOCIAL_BONUS, TestServers.wallet().coins(userId));
    }

    private static InviteFragment openInvite(WalletActivity wallet) {
        wallet.findViewById(R.id.tab_invite).performClick();
        UiHost.frames();
        return (InviteFragment) wallet.getSupportFragmentManager().findFragmentByTag("Invite_Freament");
    }

    /** Taps Twitter; the share helper sends to the Twitter app, which returns a result (none when cancelled). */
    private static void share(InviteFragment invite, Intent result) {
        invite.getView().findViewById(R.id.invite_tv_twitter).performClick();
        Intent helperIntent = UiHost.started(i -> i.getComponent() != null
                && TwitterShareHelper.class.getName().equals(i.getComponent().getClassName()));
        assertNotNull(helperIntent);
        Activity helper = Robolectric.buildActivity(TwitterShareHelper.class, helperIntent).setup().get();
        Intent send = shadowOf(helper).getNextStartedActivityForResult().intent;
        assertEquals("com.twitter.android", send.getComponent().getPackageName());
        shadowOf(helper).receiveResult(send, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    private static void installTwitter() {
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(composer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(composer, filter);
    }
}
