package gift.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.anysdk.framework.PluginWrapper;
import com.flurry.android.FlurryAgent;
import com.parse.ParseAnalytics;
import com.prilanor.thirdparty.ADXMIHelper;
import com.prilanor.thirdparty.AarkiHelper;
import com.prilanor.thirdparty.AdColonyHelper;
import com.prilanor.thirdparty.GooglePlayServiceHelper;
import com.prilanor.thirdparty.NativeXHelper;
import com.prilanor.thirdparty.ParseTransferLayer;
import com.prilanor.thirdparty.PushBroadcastReceiver;
import com.prilanor.thirdparty.SponsorPayHelper;
import com.prilanor.thirdparty.SuperSonicHelper;
import com.prilanor.thirdparty.TapjoyHelper;
import com.prilanor.thirdparty.TrialPayHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.feature.FeatureService;
import gift.wallet.follow.FollowHelper;
import gift.wallet.profile.Avatar;
import gift.wallet.share.ShareHelper;
import gift.wallet.track.AppsFlyerHelper;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void walletStartsAndSetsUpEveryHelper() throws Exception {
        Wallet wallet = Robolectric.buildActivity(Wallet.class).setup().get();

        // the game library (stand-in) answered: portrait, not debug
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, wallet.getRequestedOrientation());
        assertEquals(wallet, PluginWrapper.getContext());
        Class<?>[] withActivity = {ParseTransferLayer.class, SponsorPayHelper.class, SuperSonicHelper.class,
                NativeXHelper.class, TapjoyHelper.class, AdColonyHelper.class, AarkiHelper.class, ADXMIHelper.class,
                TrialPayHelper.class, ContactUsHelper.class, ShareHelper.class, FollowHelper.class, WalletHelper.class,
                PushBroadcastReceiver.class, FeatureService.class, Avatar.class, AppsFlyerHelper.class};
        for (Class<?> helper : withActivity) {
            assertTrue(helper.getSimpleName(), keptContexts(helper).contains(wallet));
        }
        Class<?>[] withAppContext = {GooglePlayServiceHelper.class, DeviceExt.class, RateUsHelper.class};
        for (Class<?> helper : withAppContext) {
            assertTrue(helper.getSimpleName(), keptContexts(helper).contains(wallet.getApplicationContext()));
        }
    }

    @Test
    public void pushClickExtraIsTracked() {
        String target = "balance-" + System.nanoTime();
        Intent fromPush = new Intent(Intent.ACTION_MAIN).putExtra("notificationType", target);
        Robolectric.buildActivity(Wallet.class, fromPush).setup();
        assertEquals(1, count("ClickPush", target));
        boolean logged = false;
        for (FlurryAgent.Event e : FlurryAgent.getLoggedEvents()) {
            logged |= e.name.equals("ClickPush") && target.equals(e.parameters.get("target"));
        }
        assertTrue(logged);

        // an empty extra is not a push click
        int clicks = ParseAnalytics.getTrackedEvents().size();
        Robolectric.buildActivity(Wallet.class, new Intent(Intent.ACTION_MAIN).putExtra("notificationType", "")).setup();
        assertEquals(clicks, ParseAnalytics.getTrackedEvents().size());
    }

    private static int count(String event, String target) {
        int n = 0;
        for (ParseAnalytics.Event e : ParseAnalytics.getTrackedEvents()) {
            if (e.name.equals(event) && target.equals(e.dimensions.get("target"))) n++;
        }
        return n;
    }

    /** The contexts a helper's init kept in its static fields. */
    private static List<Object> keptContexts(Class<?> helper) throws IllegalAccessException {
        List<Object> kept = new ArrayList<Object>();
        for (Field field : helper.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Context.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                kept.add(field.get(null));
            }
        }
        return kept;
    }
}
