package gift.wallet.modules.specialoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivenor.yuxiaoqing.pinad.server.PinAdServer;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import gift.wallet.TestServers;
import gift.wallet.activities.WalletActivity;
import gift.wallet.callback.AuthCallback;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.ifunapi.TestUsers;
import gift.wallet.modules.user.SpecialOfferPreferences;

@RunWith(RobolectricTestRunner.class)
public class SpecialOfferManagerTest {
    private final SpecialOfferManager manager = SpecialOfferManager.getInstance();
    private String tag;
    private ActivityController<WalletActivity> wallet;

    /** As the app starts: remote config and the advertising id (LoadingActivity), login, then WalletActivity. */
    @Before
    public void start() throws Exception {
        RemoteConfigForTests.useDefaults();
        final boolean[] done = {false};
        DeviceInfo2.fetchAdvertisingId(new AuthCallback() {
            @Override public void onResult(String state, boolean otk) { done[0] = true; }
            @Override public void onSuccess() { done[0] = true; }
            @Override public void onServicesUnavailable(GooglePlayServicesNotAvailableException e) { done[0] = true; }
            @Override public void onServicesRepairable(GooglePlayServicesRepairableException e) { done[0] = true; }
            @Override public void onIoError(IOException e) { done[0] = true; }
        });
        TestServers.await(() -> done[0]);
        TestUsers.signUp();
        tag = UUID.randomUUID().toString().substring(0, 8);
        List<Map<String, Object>> offers = new ArrayList<>();
        offers.add(offer("a", 1));
        offers.add(offer("b", 3));
        offers.add(offer("c", 2));
        TestServers.pinAd().setOffers(offers);
        manager.reset();
        TestServers.wallet().seedOfferQuests(new JsonArray());
        wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        TestServers.await(() -> true);
    }

    /** Its screens leave the event bus as the activity closes. */
    @After
    public void close() {
        wallet.pause().stop().destroy();
    }

    private Map<String, Object> offer(String name, int level) {
        Map<String, Object> offer = new HashMap<>();
        offer.put("campaignId", "campaign-" + name);
        offer.put("appName", "App " + name);
        offer.put("appBundleId", bundle(name));
        offer.put("reward", 100);
        offer.put("level", level);
        return offer;
    }

    private String bundle(String name) {
        return "com.offer." + name + "." + tag;
    }

    /** loadOfferList's requests (the offer wall's own carry a pageId). */
    private static int offerListLoads() {
        int count = 0;
        for (PinAdServer.Request request : TestServers.pinAd().requests("/api/v1/offerwall/list")) {
            if (!request.params.containsKey("pageId")) {
                count++;
            }
        }
        return count;
    }

    /** The lucky spin screens ask on every play; the fifth ask loads. */
    private void requestFiveTimes() {
        int loads = offerListLoads();
        for (int i = 0; i < 4; i++) {
            manager.requestAd();
        }
        assertEquals(loads, offerListLoads());
        manager.requestAd();
        TestServers.await(() -> manager.getCurrentAd() != null);
        assertEquals(loads + 1, offerListLoads());
    }

    private OfferRecord record(String name) {
        for (OfferRecord record : SpecialOfferPreferences.getInstance().getSpecialOffer().records) {
            if (record.packageName.equals(bundle(name))) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void picksTheHighestLevelNewOfferAndAnOfferPutOffTodayIsNotPickedAgain() {
        requestFiveTimes();
        assertEquals(bundle("b"), manager.getCurrentAd().appBundleId);
        assertTrue(manager.isAdAvailable());
        assertEquals(1, record("a").state);
        assertEquals(3, record("b").priority);

        // SpecialOfferDialog records "later" (2) for the shown offer; WalletActivity resets after showing it.
        long before = System.currentTimeMillis();
        manager.recordAdState(manager.getCurrentAd(), 2);
        assertEquals(2, record("b").state);
        assertTrue(record("b").lastUpdated >= before);
        manager.reset();
        assertNull(manager.getCurrentAd());

        requestFiveTimes();
        assertEquals(bundle("c"), manager.getCurrentAd().appBundleId);
    }
}
