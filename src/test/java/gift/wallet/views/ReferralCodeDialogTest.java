package gift.wallet.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.GuideActivity;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;
import gift.wallet.views.bonus.RewardsDialog;

@RunWith(RobolectricTestRunner.class)
public class ReferralCodeDialogTest {

    @Test
    public void aFriendsCodePaysTheInviteBonusThenOpensTheGuide() {
        UiHost.login();
        String friendId = UserPreferences.getInstance().getUserId();
        String friendCode = UserPreferences.getInstance().getUserInfo().inviteCode;
        UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();

        submit(referralDialog(), friendCode);
        UiHost.await(() -> ShadowDialog.getLatestDialog() instanceof RewardsDialog);

        Dialog rewards = ShadowDialog.getLatestDialog();
        assertEquals("  x " + WalletServer.INVITE_BONUS, ((TextView) rewards.findViewById(R.id.coins_tv)).getText().toString());
        assertEquals(WalletServer.START_COINS + WalletServer.INVITE_BONUS, TestServers.wallet().coins(userId));
        assertEquals(WalletServer.START_COINS + WalletServer.INVITE_BONUS, UserPreferences.getInstance().getCoins());
        assertEquals(WalletServer.START_COINS + WalletServer.INVITE_BONUS, TestServers.wallet().coins(friendId));
        UiHost.started();
        rewards.findViewById(R.id.cool_button).performClick();
        UiHost.frames();
        assertNotNull(UiHost.started(i -> i.getComponent() != null
                && GuideActivity.class.getName().equals(i.getComponent().getClassName())));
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
