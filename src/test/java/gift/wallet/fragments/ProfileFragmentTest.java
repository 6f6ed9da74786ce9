package gift.wallet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.EditTextPreference;
import android.widget.EditText;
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
import gift.wallet.modules.user.UserPreferences;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void aNewEmailIsSavedThroughUpdateUser() {
        WalletActivity wallet = UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();
        EditTextPreference email = emailPreference(wallet);

        enter(wallet, email, "reader@mail.example");
        UiHost.await(() -> "reader@mail.example".equals(string(TestServers.wallet().user(userId).get("email"))));

        assertEquals("reader@mail.example", UserPreferences.getInstance().getEmail());
        assertEquals("reader@mail.example", email.getSummary().toString());
    }

    @Test
    public void anInvalidEmailIsRefused() {
        WalletActivity wallet = UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();
        String before = UserPreferences.getInstance().getEmail();
        int updates = TestServers.wallet().requests("/user/" + userId).size();

        enter(wallet, emailPreference(wallet), "not an address");

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof AlertDialog && shown.isShowing());
        assertEquals(wallet.getString(R.string.wrong_format_email),
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        assertEquals(before, UserPreferences.getInstance().getEmail());
        assertEquals(updates, TestServers.wallet().requests("/user/" + userId).size());
    }

    /** Each update sends both addresses: the one not edited is the latest, not the one the screen opened with. */
    @Test
    public void changingOneAddressKeepsTheOtherOneOnTheServer() {
        WalletActivity first = UiHost.wallet();
        String userId = UserPreferences.getInstance().getUserId();
        enter(first, emailPreference(first), "first@mail.example");
        enter(first, preference(first, "pref_paypal"), "first@pay.example");
        UiHost.await(() -> "first@pay.example".equals(string(TestServers.wallet().user(userId).get("paypal_email"))));

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, UiHost.relogin()).setup().get();
        UiHost.frames();
        enter(wallet, emailPreference(wallet), "second@mail.example");
        enter(wallet, preference(wallet, "pref_paypal"), "second@pay.example");
        UiHost.await(() -> "second@pay.example".equals(string(TestServers.wallet().user(userId).get("paypal_email"))));
        assertEquals("second@mail.example", string(TestServers.wallet().user(userId).get("email")));

        enter(wallet, emailPreference(wallet), "third@mail.example");
        UiHost.await(() -> "third@mail.example".equals(string(TestServers.wallet().user(userId).get("email"))));
        assertEquals("second@pay.example", string(TestServers.wallet().user(userId).get("paypal_email")));
    }

    private static EditTextPreference emailPreference(WalletActivity wallet) {
        return preference(wallet, "pref_email");
    }

    private static EditTextPreference preference(WalletActivity wallet, String key) {
        wallet.findViewById(R.id.tab_profile).performClick();
        UiHost.frames();
        ProfileFragment profile = (ProfileFragment) wallet.getSupportFragmentManager().findFragmentByTag("Profile_Freament");
        return (EditTextPreference) profile.findPreference(key);
    }

    /** Opens the preference's edit dialog, types the value and presses OK. */
    private static void enter(WalletActivity wallet, EditTextPreference preference, String value) {
        preference.performClick();
        UiHost.frames();
        DialogFragment editor = (DialogFragment) wallet.getSupportFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG");
        AlertDialog dialog = (AlertDialog) editor.getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiHost.frames();
    }

    private static String string(com.google.gson.JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
