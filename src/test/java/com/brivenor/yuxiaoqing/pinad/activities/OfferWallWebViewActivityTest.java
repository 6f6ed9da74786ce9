package com.brivenor.yuxiaoqing.pinad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivenor.yuxiaoqing.pinad.PinAdSetup;
import com.brivenor.yuxiaoqing.pinad.server.PinAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import gift.wallet.TestServers;

@RunWith(RobolectricTestRunner.class)
public class OfferWallWebViewActivityTest {
    @Test
    public void wallLoadsPageAndDownloadEventStartsCampaign() throws Exception {
        PinAdServer server = TestServers.pinAd();
        server.setStartResult(true);
        Map<String, Object> offer = PinAdSetup.offer(PinAdSetup.unique("c"), PinAdSetup.unique("com.example.app"), 40,
                "http://example.test/wall");
        server.setOffers(Arrays.asList(offer));
        WebView webView = openWall();
        assertEquals(server.baseUrl() + "/offerwall_webview.html", shadowOf(webView).getLastLoadedUrl());

        pageSends(webView, "pinad_download", offer);
        Application app = RuntimeEnvironment.getApplication();
        TestServers.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        List<PinAdServer.Request> starts = starts(server, (String) offer.get("campaignId"));
        assertEquals(1, starts.size());
        assertEquals("40", starts.get(0).json().get("reward"));
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.test/wall", link.getDataString());
    }

    @Test
    public void downloadEventForInstalledAppStartsNothing() throws Exception {
        PinAdServer server = TestServers.pinAd();
        server.setStartResult(true);
        String installedBundle = PinAdSetup.unique("com.example.installed");
        Map<String, Object> installed = PinAdSetup.offer(PinAdSetup.unique("c"), installedBundle, 10, "http://example.test/a");
        Map<String, Object> other = PinAdSetup.offer(PinAdSetup.unique("c"), PinAdSetup.unique("com.example.app"), 20,
                "http://example.test/b");
        server.setOffers(Arrays.asList(installed, other));
        WebView webView = openWall();
        PinAdSetup.install(installedBundle);

        pageSends(webView, "pinad_download", installed);
        pageSends(webView, "pinad_download", other);
        TestServers.await(() -> !starts(server, (String) other.get("campaignId")).isEmpty());

        assertTrue(starts(server, (String) installed.get("campaignId")).isEmpty());
    }

    /** Opens the offer wall as the special-offer card does, and returns the wall's web view. */
    private static WebView openWall() throws Exception {
        // Frames wait for the clock: the wall's loading spinner turns until the page's pinad_load.
        ShadowChoreographer.setPaused(true);
        PinAdSetup.pinAd(PinAdSetup.unique("u")).showOfferWall_WV(false);
        Application app = RuntimeEnvironment.getApplication();
        TestServers.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        OfferWallWebViewActivity activity = Robolectric.buildActivity(OfferWallWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /**
     * What the page's script does to raise a Jockey event: it loads the event's jockey:// URL, which
     * reaches the web view's client (Robolectric's WebView runs no JavaScript).
     */
    private static void pageSends(WebView webView, String type, Object payload) {
        String url = PinAdServer.jockeyEventUrl(1, type, "127.0.0.1", payload);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private static List<PinAdServer.Request> starts(PinAdServer server, String campaignId) {
        List<PinAdServer.Request> list = server.requests("/api/v1/offerwall/start");
        list.removeIf(request -> !campaignId.equals(request.json().get("campaignId")));
        return list;
    }
}
