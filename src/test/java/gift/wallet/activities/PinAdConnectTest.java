package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brivenor.yuxiaoqing.pinad.PinAdSetup;
import com.brivenor.yuxiaoqing.pinad.network.PAcrypto;
import com.brivenor.yuxiaoqing.pinad.server.PinAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gift.wallet.TestServers;

@RunWith(RobolectricTestRunner.class)
public class PinAdConnectTest {
    @Test
    public void walletConnectFinishesInstalledCampaignsWithSignedRequests() throws Exception {
        PinAdServer server = TestServers.pinAd();
        String installed = PinAdSetup.unique("com.example.installed");
        String sdkApp = PinAdSetup.unique("com.example.sdk");
        String finished = PinAdSetup.unique("finish-");
        String usesSdk = PinAdSetup.unique("sdk-");
        String absent = PinAdSetup.unique("absent-");
        PinAdSetup.install(installed);
        PinAdSetup.install(sdkApp);
        server.setStartInfo(Arrays.asList(
                campaign(absent, PinAdSetup.unique("com.example.absent"), 0),
                campaign(usesSdk, sdkApp, 1),
                campaign(finished, installed, 0)));
        int connects = server.requests("/api/v1/connect").size();
        PinAdSetup.reset();
        // Frames wait for the clock: the task tab's free-chest animation repeats forever.
        ShadowChoreographer.setPaused(true);

        // The program's start: LoadingActivity logs in and opens WalletActivity, which sets PinAd up and connects.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestServers.await(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WalletActivity.class, shadowOf(loading).getNextStartedActivity()).setup();
        TestServers.await(() -> !finishes(server, finished).isEmpty());

        PinAdServer.Request connect = server.requests("/api/v1/connect").get(connects);
        Map<String, Object> sent = connect.json();
        assertEquals(gift.wallet.modules.device.DeviceInfo2.getAdvertisingId(), sent.get("deviceId"));
        // The stand-in libpacrypto signed the request's appId, deviceId and sdkVersion.
        assertTrue(connect.signature().matches("[0-9a-f]{16}"));
        assertEquals(PAcrypto.createSignature((String) sent.get("appId"), (String) sent.get("deviceId"),
                (String) sent.get("sdkVersion")), connect.signature());
        // Only the installed campaign whose app does not use the SDK is finished.
        assertTrue(finishes(server, usesSdk).isEmpty());
        assertTrue(finishes(server, absent).isEmpty());
    }

    private static Map<String, Object> campaign(String campaignId, String bundle, int appUseSdk) {
        Map<String, Object> campaign = new LinkedHashMap<>();
        campaign.put("campaignId", campaignId);
        campaign.put("appBundleId", bundle);
        campaign.put("appUseSdk", appUseSdk);
        return campaign;
    }

    private static List<PinAdServer.Request> finishes(PinAdServer server, String campaignId) {
        List<PinAdServer.Request> list = server.requests("/api/v1/offerwall/finish");
        list.removeIf(request -> !campaignId.equals(request.json().get("campaignId")));
        return list;
    }
}
