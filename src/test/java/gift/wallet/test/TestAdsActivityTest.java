package gift.wallet.test;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.offerwall2.OfferWallManager;
import gift.wallet.modules.user.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class TestAdsActivityTest {
    private static final String[] WALLS = {"ADXMI", "APPNEXT_APPWALL", "FYBER", "MOBVISTA_APPWALL", "NATIVEX",
            "PERSONALY", "SUPERSONIC", "TRIALPAY"};

    @Before
    @After
    public void defaults() throws Exception {
        RemoteConfigForTests.useDefaults();
    }

    /** The screen only logs what its offer-wall listener hears. */
    private static List<String> screenLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TestAdsActivity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The manager starts the walls on a thread of its own; true once that thread has left its run. */
    private static boolean startThreadDone() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(OfferWallManager.class.getName() + "$")) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void opensAndItsButtonsReachTheOfferWalls() {
        TestAdsActivity activity = Robolectric.buildActivity(TestAdsActivity.class).setup().get();
        // The two rewarded videos have no network name of their own.
        TestServers.await(() -> screenLog().contains("onOfferWallLoaded: ADXMI") && startThreadDone()
                && screenLog().contains("onOfferWallLoaded: null"));
        int opensBefore = AppPreferences.getInstance().getLuckySpinAltCount();

        int[] buttons = {R.id.AdXMI, R.id.AppNext, R.id.Fyber, R.id.Mobvista, R.id.NativeX, R.id.Personaly,
                R.id.SuperSonic, R.id.TrialPay, R.id.display, R.id.offerwall, R.id.video};
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }
        TestServers.await(() -> {
            for (String wall : WALLS) {
                if (!screenLog().contains("onOfferWallOpened: " + wall)) {
                    return false;
                }
            }
            return true;
        });

        assertEquals(opensBefore + buttons.length, AppPreferences.getInstance().getLuckySpinAltCount());
    }
}
