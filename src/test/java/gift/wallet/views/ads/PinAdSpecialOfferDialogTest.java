package gift.wallet.views.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivenor.yuxiaoqing.pinad.PinAdSetup;
import com.brivenor.yuxiaoqing.pinad.model2.OfferItem;
import com.brivenor.yuxiaoqing.pinad.server.PinAdServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import gift.wallet.R;
import gift.wallet.TestServers;

@RunWith(RobolectricTestRunner.class)
public class PinAdSpecialOfferDialogTest {
    @Test
    public void tapPostsStartAndOpensOfferLink() throws Exception {
        PinAdServer server = TestServers.pinAd();
        server.setStartResult(true);
        String user = PinAdSetup.unique("u");
        String campaign = PinAdSetup.unique("c");
        PinAdSetup.pinAd(user);

        tap(offer(campaign, "http://example.test/offer"));
        Application app = RuntimeEnvironment.getApplication();
        TestServers.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        List<PinAdServer.Request> starts = starts(server, campaign);
        assertEquals(1, starts.size());
        assertEquals(user + "|Android_Wallet", starts.get(0).json().get("userId"));
        assertEquals("30", starts.get(0).json().get("reward"));
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.test/offer", link.getDataString());
    }

    @Test
    public void offerWithoutLinkOpensStoreAndRefusedStartStillOpensLink() throws Exception {
        PinAdServer server = TestServers.pinAd();
        PinAdSetup.pinAd(PinAdSetup.unique("u"));
        Application app = RuntimeEnvironment.getApplication();

        server.setStartResult(true);
        OfferItem storeOffer = offer(PinAdSetup.unique("c"), "");
        tap(storeOffer);
        TestServers.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("market://details?id=" + storeOffer.appBundleId, shadowOf(app).getNextStartedActivity().getDataString());

        server.setStartResult(false);
        String refused = PinAdSetup.unique("c");
        SpecialOfferDialog dialog = tap(offer(refused, "http://example.test/refused"));
        try {
            // The dialog closes once the start has answered.
            TestServers.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                return !dialog.isShowing();
            });
        } finally {
            server.setStartResult(true);
        }
        assertEquals(1, starts(server, refused).size());
        // Whatever the start answers, the offer's link opens.
        assertEquals("http://example.test/refused", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** Shows the special-offer dialog for the offer and taps its download button. */
    private static SpecialOfferDialog tap(OfferItem offer) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpecialOfferDialog dialog = new SpecialOfferDialog(activity, activity, offer);
        dialog.show();
        dialog.findViewById(R.id.special_offer_but__ll).performClick();
        return dialog;
    }

    private static OfferItem offer(String campaignId, String appUrl) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(PinAdSetup.offer(campaignId, PinAdSetup.unique("com.example.app"), 30, appUrl)),
                OfferItem.class);
    }

    private static List<PinAdServer.Request> starts(PinAdServer server, String campaignId) {
        List<PinAdServer.Request> list = server.requests("/api/v1/offerwall/start");
        list.removeIf(request -> !campaignId.equals(request.json().get("campaignId")));
        return list;
    }
}
