package gift.wallet.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gift.wallet.modules.specialoffer.OfferRecord;
import gift.wallet.modules.specialoffer.OfferRecordList;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    @Test
    public void appPreferencesCountLaunchesAndPlaysButKeepTheInstallTime() {
        AppPreferences prefs = AppPreferences.getInstance();
        int launches = prefs.getLaunchCount();
        long installTime = prefs.getInstallTime();
        assertTrue(launches >= 1 && installTime > 0);
        prefs.recordLaunch();
        assertEquals(launches + 1, prefs.getLaunchCount());
        assertEquals(installTime, prefs.getInstallTime());

        int chests = prefs.getFreeChestCount();
        prefs.recordFreeChestPlayed();
        prefs.recordFreeChestPlayed();
        assertEquals(chests + 2, prefs.getFreeChestCount());
        int spins = prefs.getLuckySpinCount();
        prefs.recordLuckySpinPlayed();
        assertEquals(spins + 1, prefs.getLuckySpinCount());

        assertFalse(prefs.isRateUsShown());
        prefs.recordRateUsShown();
        assertTrue(prefs.isRateUsShown());
    }

    @Test
    public void specialOfferPreferencesRoundTripTheRecordList() {
        OfferRecordList list = new OfferRecordList();
        for (String name : new String[]{"com.example.one", "com.example.two"}) {
            OfferRecord record = new OfferRecord();
            record.packageName = name;
            record.state = 3;
            record.lastUpdated = 1234L;
            list.records.add(record);
        }
        // The handle is static and kept from the first init; this test uses its own, as a new process would.
        SharedPreferences kept = SpecialOfferPreferences.prefs;
        SpecialOfferPreferences.prefs = null;
        SpecialOfferPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            SpecialOfferPreferences.getInstance().saveSpecialOffer(list);
            OfferRecordList read = SpecialOfferPreferences.getInstance().getSpecialOffer();
            assertEquals(2, read.records.size());
            assertEquals("com.example.two", read.records.get(1).packageName);
            assertEquals(3, read.records.get(1).state);
            assertEquals(1234L, read.records.get(1).lastUpdated);
        } finally {
            SpecialOfferPreferences.prefs = kept;
        }
    }
}
