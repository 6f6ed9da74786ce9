package gift.wallet.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import gift.wallet.R;
import gift.wallet.UiHost;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.widgets.RateUsManager;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    @Test
    public void fewerThanFiveStarsLeadToTheFeedbackEmail() {
        Dialog rate = showRateUs();

        Dialog feedback = tapStar(rate, R.id.new_rate_us_dialog_star_2_iv);
        assertTrue(feedback instanceof RateUsFeedbackDialog);
        feedback.findViewById(R.id.dialog_rate_us_improve_feedback).performClick();

        Intent chooser = UiHost.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("help@mailbox.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertFalse(feedback.isShowing());
    }

    @Test
    public void fiveStarsLeadToTheStoreAndStartTheRateBonus() {
        Dialog rate = showRateUs();

        Dialog recognition = tapStar(rate, R.id.new_rate_us_dialog_star_5_iv);
        assertTrue(recognition instanceof RateUsRecognitionDialog);
        recognition.findViewById(R.id.dialog_rate_us_recognition_rate).performClick();

        Intent store = UiHost.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertNotNull(store);
        assertEquals("market://details?id=" + rate.getContext().getPackageName(), store.getDataString());
        assertTrue(AppPreferences.getInstance().getRateBonusStartTime() > 0);
        assertFalse(recognition.isShowing());
    }

    @Test
    public void thePromptFillsMostOfTheScreenWidth() {
        Dialog rate = showRateUs();
        UiHost.frames();
        int screen = rate.getContext().getResources().getDisplayMetrics().widthPixels;
        assertTrue(rate.getWindow().getDecorView().getWidth() > screen / 2);
    }

    /** The rate-us prompt as RateUsManager shows it over the wallet. */
    private static Dialog showRateUs() {
        WalletActivity wallet = UiHost.wallet();
        UiHost.started();
        RateUsManager.showRateUsDialog(wallet, true);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateUsDialog);
        return rate;
    }

    /** Taps a star; the next dialog follows 300 ms later and replaces the prompt. */
    private static Dialog tapStar(Dialog rate, int star) {
        rate.findViewById(star).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog next = ShadowDialog.getLatestDialog();
        assertFalse(rate.isShowing());
        assertTrue(next.isShowing());
        return next;
    }
}
