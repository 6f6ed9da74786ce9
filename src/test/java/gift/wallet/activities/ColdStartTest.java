package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.offerui.TaskFragment;
import gift.wallet.server.WalletServer;

@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {
    @Test
    public void coldStartReachesWalletWithTheTaskTabAndTheUsersCoins() {
        WalletActivity wallet = UiHost.wallet();

        String userId = UserPreferences.getInstance().getUserId();
        assertEquals(WalletServer.START_COINS, TestServers.wallet().coins(userId));
        assertTrue(wallet.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TaskFragment);
        assertEquals(wallet.getString(R.string.header_title_task), text(wallet, R.id.tv_title));
        assertEquals(String.valueOf(WalletServer.START_COINS), text(wallet, R.id.tv_coin));
    }

    @Test
    public void aReturningStartShowsTheServersCoins() {
        UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();
        // While the app was closed, an offer-wall credit changed the user's coins on the server.
        TestServers.wallet().setCoins(userId, WalletServer.START_COINS + 75);

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, UiHost.relogin()).setup().get();
        UiHost.frames();
        assertEquals(String.valueOf(WalletServer.START_COINS + 75), text(wallet, R.id.tv_coin));
    }

    @Test
    public void aRefusedLoginShowsTheRetryDialogAndARetryGoesOn() {
        TestServers.wallet().refuse("/user/signupandlogin", 1);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestServers.await(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(loading).peekNextStartedActivity());
        Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(loading.getString(R.string.retry), retry.getText().toString());

        retry.performClick();
        TestServers.await(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    private static String text(WalletActivity wallet, int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }
}
