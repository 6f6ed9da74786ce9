package gift.wallet.modules.offerwall;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gift.wallet.TestServers;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.offerwall.OfferWallManager.OfferWallEntry;
import gift.wallet.modules.offerwall.OfferWallManager.OfferWallProvider;
import gift.wallet.modules.user.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class OfferWallManagerTest {
    @Before
    public void defaults() throws Exception {
        RemoteConfigForTests.useDefaults();
    }

    @After
    public void release() throws Exception {
        OfferWallManager.getInstance().setActivity(null);
        RemoteConfigForTests.useDefaults();
    }

    private static String wall(String name, boolean enabled, int order) {
        return "{\"name\":\"" + name + "\",\"title\":\"" + name + "\",\"content\":\"Offers\",\"enable\":" + enabled
                + ",\"order\":" + order + ",\"configs\":{\"app_id\":\"app\",\"app_key\":\"key\",\"placement_id\":\"place\"}}";
    }

    private static List<OfferWallProvider> providers(List<OfferWallEntry> entries) {
        List<OfferWallProvider> result = new ArrayList<>();
        for (OfferWallEntry entry : entries) {
            result.add(entry.provider);
        }
        return result;
    }

    /** The task screen's calls: setActivity, setListener, then init(provider) from a tapped card. */
    @Test
    public void buildsTheEnabledWallsAndShowsOneThroughItsSdk() throws Exception {
        RemoteConfigForTests.set("new_offerwalls_sandwitch_config", "{\"enable\":true,\"offerwalls\":["
                + wall("ADXMI", true, 2) + "," + wall("TAPJOY", true, 1) + "," + wall("NATIVEX", false, 3) + "]}");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OfferWallManager manager = OfferWallManager.getInstance();
        manager.setActivity(activity);
        assertEquals(Arrays.asList(OfferWallProvider.TAPJOY, OfferWallProvider.ADXMI), providers(manager.getOfferWalls()));

        final List<String> events = new ArrayList<>();
        manager.setListener(new BasicOfferWallHelper.OfferWallListener() {
            @Override
            public void onLoaded(BasicOfferWallHelper helper) {
            }

            @Override
            public void onOpened(BasicOfferWallHelper helper) {
                events.add("opened " + helper.getProvider());
            }

            @Override
            public void onClosed(BasicOfferWallHelper helper) {
                events.add("closed " + helper.getProvider());
            }

            @Override
            public void onError(BasicOfferWallHelper helper) {
                events.add("error " + helper.getProvider());
            }
        });
        int shownBefore = AppPreferences.getInstance().getLuckySpinAltCount();

        manager.init(OfferWallProvider.TAPJOY);
        TestServers.await(() -> events.size() >= 2);

        assertEquals(Arrays.asList("opened TAPJOY", "closed TAPJOY"), events);
        assertEquals(shownBefore + 1, AppPreferences.getInstance().getLuckySpinAltCount());
    }

    /** Each card shows its own wall's bonus and offer count from the stored numbers. */
    @Test
    public void everyWallShowsItsOwnBonusAndRate() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OfferWallManager manager = OfferWallManager.getInstance();
        manager.setActivity(activity);
        OfferWallManager.OfferWallConfig numbers = new Gson().fromJson(
                AppPreferences.getInstance().getNormalOfferWallNumber(), OfferWallManager.OfferWallConfig.class);

        assertEquals(OfferWallProvider.values().length, manager.getOfferWalls().size());
        for (OfferWallEntry entry : manager.getOfferWalls()) {
            String name = entry.provider.name().toLowerCase();
            assertEquals(name, OfferWallManager.OfferWallConfig.class.getField(name + "Bonus").getInt(numbers), entry.info.bonus);
            assertEquals(name, OfferWallManager.OfferWallConfig.class.getField(name + "Rate").getInt(numbers), entry.info.rate);
        }
    }
}
