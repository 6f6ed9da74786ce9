package gift.wallet.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.GuideActivity;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;
import gift.wallet.views.bonus.RewardsDialog;

@RunWith(RobolectricTestRunner.class)
public class ReferralCodeDialogTest {

    @Test
    public void aFriendsCodePaysTheInviteBonusThenOpensTheGuideAndTheFriendsTabShowsIt() {
        UiHost.login();
        String friendId = UserPreferences.getInstance().getUserId();
        String friendCode = UserPreferences.getInstance().getUserInfo().inviteCode;
        String friendDevice = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        WalletActivity wallet = UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();

        submit(referralDialog(), friendCode);
        UiHost.await(() -> ShadowDialog.getLatestDialog() instanceof RewardsDialog);

        Dialog rewards = ShadowDialog.getLatestDialog();
        assertEquals("  x " + WalletServer.INVITE_BONUS, ((TextView) rewards.findViewById(R.id.coins_tv)).getText().toString());
        assertEquals(WalletServer.START_COINS + WalletServer.INVITE_BONUS, TestServers.wallet().coins(userId));
        assertEquals(String.valueOf(WalletServer.START_COINS + WalletServer.INVITE_BONUS),
                ((TextView) wallet.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals(WalletServer.START_COINS + WalletServer.INVITE_BONUS, TestServers.wallet().coins(friendId));
        UiHost.started();
        rewards.findViewById(R.id.cool_button).performClick();
        UiHost.frames();
        assertNotNull(UiHost.started(i -> i.getComponent() != null
                && GuideActivity.class.getName().equals(i.getComponent().getClassName())));

        // The friend starts the app again: the Invite tab counts the friend invited and the coins earned.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, friendDevice);
        WalletActivity friend = Robolectric.buildActivity(WalletActivity.class, UiHost.relogin()).setup().get();
        UiHost.frames();
        friend.findViewById(R.id.tab_invite).performClick();
        UiHost.frames();
        assertEquals(friend.getString(R.string.invite_result_text, 1, WalletServer.INVITE_BONUS),
                ((TextView) friend.findViewById(R.id.invite_result_tv)).getText().toString());
    }

    @Test
    public void anEmptyCodeIsRefused() {
        UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();

        submit(referralDialog(), "");
        UiHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("This referral code is not valid.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertEquals(WalletServer.START_COINS, TestServers.wallet().coins(userId));
    }

    /** The dialog the startup guide shows a new user over the wallet. */
    private static ReferralCodeDialog referralDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ReferralCodeDialog && dialog.isShowing()) {
                return (ReferralCodeDialog) dialog;
            }
        }
        throw new AssertionError("no referral code dialog in " + ShadowDialog.getShownDialogs());
    }

    private static void submit(ReferralCodeDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.dialog_input_referral_code_edittext)).setText(code);
        dialog.findViewById(R.id.dialog_input_referral_ok_btn).performClick();
    }
}
