package com.brivenor.yuxiaoqing.pinad.nativeAd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.brivenor.yuxiaoqing.pinad.PinAdSetup;
import com.brivenor.yuxiaoqing.pinad.server.PinAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import gift.wallet.TestServers;

/** Native graphics, so that images decode as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NAManagerTest {
    @Test
    public void loadsAdsAndClickPostsStartAndOpensUrl() throws Exception {
        PinAdServer server = TestServers.pinAd();
        String adId = PinAdSetup.unique("ad");
        String unitId = PinAdSetup.unique("unit");
        server.setNativeAds(Arrays.asList(ad(unitId, adId, "com.example.native")));
        server.setNativeAdStart(true, "http://example.test/native");
        PinAdSetup.pinAd(PinAdSetup.unique("u"));

        AtomicReference<List<NACampaign>> loaded = new AtomicReference<>();
        NAManager manager = loadAds(unitId, loaded);
        NACampaign campaign = loaded.get().get(0);
        assertEquals(adId, campaign.adId);
        assertEquals("Native app", campaign.appName);
        assertEquals(3, campaign.adCategory);
        click(manager, campaign);

        Application app = RuntimeEnvironment.getApplication();
        TestServers.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(1, starts(server, adId).size());
        assertEquals("http://example.test/native", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void clickOnAdNotReadyOpensStorePage() throws Exception {
        PinAdServer server = TestServers.pinAd();
        String adId = PinAdSetup.unique("ad");
        String unitId = PinAdSetup.unique("unit");
        server.setNativeAds(Arrays.asList(ad(unitId, adId, "com.example.notready")));
        server.setNativeAdStart(false, "http://example.test/ignored");
        PinAdSetup.pinAd(PinAdSetup.unique("u"));

        try {
            AtomicReference<List<NACampaign>> loaded = new AtomicReference<>();
            NAManager manager = loadAds(unitId, loaded);
            click(manager, loaded.get().get(0));
            Application app = RuntimeEnvironment.getApplication();
            TestServers.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals("market://details?id=com.example.notready", shadowOf(app).getNextStartedActivity().getDataString());
        } finally {
            server.setNativeAdStart(true, "");
        }
    }

    @Test
    public void anAdsImageDecodes() throws Exception {
        String unitId = PinAdSetup.unique("unit");
        TestServers.pinAd().setNativeAds(Arrays.asList(ad(unitId, PinAdSetup.unique("ad"), "com.example.image")));
        PinAdSetup.pinAd(PinAdSetup.unique("u"));
        AtomicReference<List<NACampaign>> loaded = new AtomicReference<>();
        loadAds(unitId, loaded);

        List<Bitmap> images = new CopyOnWriteArrayList<>();
        loaded.get().get(0).loadImageUrlAsyncWithBlock(images::add);
        TestServers.await(() -> !images.isEmpty());
        assertEquals(1, images.get(0).getWidth());
    }

    /** Loads the unit's ads as an app would; they arrive in loaded. */
    private static NAManager loadAds(String unitId, AtomicReference<List<NACampaign>> loaded) {
        NAManager manager = NAManager.initWithUnitId(RuntimeEnvironment.getApplication(), unitId,
                Arrays.asList(NATemplate.templateWithType(2, 1)), false, 3);
        manager.setDelegate(new NAManagerDelegate() {
            @Override
            public void nativeAdsLoaded(List<NACampaign> nativeAds) {
                loaded.set(nativeAds);
            }

            @Override
            public void nativeAdsFailedToLoadWithError(Error error) {
            }

            @Override
            public void nativeAdDidClick(NACampaign nativeAd) {
            }
        });
        manager.loadAds();
        TestServers.await(() -> loaded.get() != null);
        return manager;
    }

    private static void click(NAManager manager, NACampaign campaign) {
        View view = new View(RuntimeEnvironment.getApplication());
        manager.registerViewForInteraction(view, campaign);
        view.performClick();
    }

    private static Map<String, Object> ad(String unitId, String adId, String packageName) {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("unitId", unitId);
        ad.put("adId", adId);
        ad.put("packageName", packageName);
        ad.put("appName", "Native app");
        ad.put("appDesc", "An app");
        ad.put("appSize", "12M");
        ad.put("appStar", 4.5);
        ad.put("downloadUrl", "");
        ad.put("iconUrl", TestServers.pinAd().baseUrl() + "/images/icon.png");
        ad.put("imageUrl", TestServers.pinAd().baseUrl() + "/images/image.png");
        ad.put("adCall", "");
        ad.put("sourceType", 1);
        ad.put("timestamp", 1.5e9);
        ad.put("dataTemplate", 2);
        return ad;
    }

    private static List<PinAdServer.Request> starts(PinAdServer server, String adId) {
        List<PinAdServer.Request> list = server.requests("/api/v1/nativeAd/start");
        list.removeIf(request -> !adId.equals(request.json().get("adId")));
        return list;
    }
}
