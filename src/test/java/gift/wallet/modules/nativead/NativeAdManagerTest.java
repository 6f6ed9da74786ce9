package gift.wallet.modules.nativead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gift.wallet.TestServers;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.config.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    @Before
    @After
    public void defaults() throws Exception {
        RemoteConfigForTests.useDefaults();
    }

    private static String network(String name, int order, String placement) {
        return "{\"name\":\"" + name + "\",\"enable\":true,\"order\":" + order + ",\"app_id\":\"app\",\"app_key\":\"key\",\"placement_id\":\"" + placement + "\"}";
    }

    /** Records the callbacks as the ad slots (slider, offer list, cool-down dialog) receive them. */
    private static class Slot implements NativeAdManager.ManagerCallback {
        final List<String> events = new ArrayList<>();
        BaseNativeAd2 ad;

        @Override
        public void onLoaded(BaseNativeAd2 ad) {
            this.ad = ad;
            events.add("loaded " + ad.getNetwork());
        }

        @Override
        public void onError(BaseNativeAd2 ad) {
            events.add("error " + ad.getNetwork());
        }

        @Override
        public void onFailed() {
            events.add("failed");
        }
    }

    private NativeAdManager manager(Context context, Slot slot, String... networks) throws Exception {
        RemoteConfigForTests.set("task_carousel_native_ad", "{\"enable\":true,\"show_title\":true,\"native_ads\":["
                + String.join(",", networks) + "]}");
        return new NativeAdManager(new WeakReference<>(context), RemoteConfigManager.getInstance().getTaskCarouselNativeAd(), slot);
    }

    @Test
    public void aFailedNetworkPassesToTheNextAndAClickReportsTheAdForReplacing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Slot slot = new Slot();
        NativeAdManager manager = manager(activity, slot, network("FACEBOOK", 2, "carousel_fb"), network("APPNEXT", 1, ""));

        manager.loadNextAd();
        TestServers.await(() -> slot.ad != null);

        assertEquals(Arrays.asList("failed", "loaded FACEBOOK"), slot.events);
        assertEquals("Facebook ad carousel_fb", slot.ad.getTitle());

        View adView = new View(activity);
        slot.ad.registerClickView(adView);
        adView.performClick();
        TestServers.await(() -> true);

        // A clicked ad is reported through onError, so that the slot replaces it with the next one.
        assertEquals(Arrays.asList("failed", "loaded FACEBOOK", "error FACEBOOK"), slot.events);
    }

    @Test
    public void retriesStopAfterThreeRoundsOfFailures() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Slot slot = new Slot();
        NativeAdManager manager = manager(activity, slot, network("APPNEXT", 1, ""), network("FACEBOOK", 2, ""));
        final int[] errors = {0};
        manager.setListener(new NativeAdManager.LoadListener() {
            @Override
            public void onLoaded(BaseNativeAd2 ad) {
            }

            @Override
            public void onError(BaseNativeAd2 ad) {
                errors[0]++;
            }
        });

        manager.loadNextAd();
        TestServers.await(() -> errors[0] >= 7);
        TestServers.await(() -> true);

        // The first load and one retry after each of the first six errors (two networks, three rounds).
        assertEquals(7, errors[0]);
    }
}
