package gift.wallet.modules.ads.playable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.TestServers;
import gift.wallet.modules.ads.RemoteConfigForTests;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    @Before
    @After
    public void defaults() throws Exception {
        RemoteConfigForTests.useDefaults();
    }

    /** The wallet screen's calls: init and loadNext on create, isReady and showAd on the playable-ad event. */
    private AdManager2 loadedPlayableAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2 playable = new AdManager2();
        playable.init(activity, null);
        playable.loadNext();
        TestServers.await(playable::isReady);
        return playable;
    }

    @Test
    public void loadsAndShowsThePlayableAd() {
        AdManager2 playable = loadedPlayableAd();

        playable.showAd();
        TestServers.await(() -> true);

        assertFalse(playable.isReady());
    }

    @Test
    public void showsNothingWhenTheConfigTurnsPlayableAdsOff() throws Exception {
        RemoteConfigForTests.set("show_playable_ads", "false");
        AdManager2 playable = loadedPlayableAd();

        playable.showAd();
        TestServers.await(() -> true);

        assertTrue(playable.isReady());
    }
}
