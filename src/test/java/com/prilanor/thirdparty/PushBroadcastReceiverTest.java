package com.prilanor.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gift.wallet.Wallet;

@RunWith(RobolectricTestRunner.class)
public class PushBroadcastReceiverTest {
    @Test
    public void balancePushCallsTheEngineAndTracksThePurchase() throws Exception {
        Robolectric.buildActivity(Wallet.class).setup();
        int calls = Cocos2dxLuaJavaBridge.getCalls().size();
        int events = AppsFlyerLib.getTrackedEvents().size();

        push("{\"balance\":{\"timestamp\":1500000000,\"reason\":\"Tapjoy offer\",\"balance\":120,\"change\":20}}");

        List<Cocos2dxLuaJavaBridge.Call> newCalls = since(calls);
        assertEquals(1, newCalls.size());
        assertEquals("G_ShowPushCongView", newCalls.get(0).functionName);
        JSONObject view = new JSONObject(newCalls.get(0).value);
        assertEquals("coins", view.getString("type"));
        assertEquals("You've got 20 coins from Tapjoy offer.", view.getString("congText"));
        List<AppsFlyerLib.Event> tracked = AppsFlyerLib.getTrackedEvents();
        assertEquals(events + 1, tracked.size());
        AppsFlyerLib.Event purchase = tracked.get(events);
        assertEquals("af_purchase", purchase.name);
        assertEquals(20, purchase.values.get("af_revenue"));
        assertEquals("Tapjoy", purchase.values.get("af_content_type"));
        assertEquals(1, purchase.values.get("af_quantity"));
    }

    @Test
    public void deliveredOrderPushTracksTheSpentCredits() throws Exception {
        Robolectric.buildActivity(Wallet.class).setup();
        int calls = Cocos2dxLuaJavaBridge.getCalls().size();
        int events = AppsFlyerLib.getTrackedEvents().size();

        push("{\"order\":{\"status\":1,\"item\":{\"name\":\"Amazon $5\",\"price\":500}}}");

        assertEquals("Your Amazon $5 has been delivered. Please check your email.",
                new JSONObject(since(calls).get(0).value).getString("congText"));
        AppsFlyerLib.Event spent = AppsFlyerLib.getTrackedEvents().get(events);
        assertEquals("af_spent_credits", spent.name);
        assertEquals(500, spent.values.get("af_price"));
        assertEquals("Amazon $5", spent.values.get("af_content_type"));
    }

    @Test
    public void offerwallPushWaitsUntilTheScriptsCheckAfterTheAppComesBack() throws Exception {
        ActivityController<Wallet> wallet = Robolectric.buildActivity(Wallet.class).setup();
        int calls = Cocos2dxLuaJavaBridge.getCalls().size();
        // in the foreground an offer-wall push alone is not shown
        push("{\"offerwall\":\"Tapjoy\"}");
        assertEquals(0, since(calls).size());

        wallet.pause();
        push("{\"offerwall\":\"Tapjoy\"}");
        assertEquals(0, since(calls).size());
        wallet.resume();
        PushBroadcastReceiver.checkPushMessage();

        List<Cocos2dxLuaJavaBridge.Call> newCalls = since(calls);
        assertEquals(1, newCalls.size());
        assertEquals("G_ShowPushOfferwall", newCalls.get(0).functionName);
        assertEquals("Tapjoy", new JSONObject(newCalls.get(0).value).getString("target"));

        // the check blanked the activity's push; the next one from the background still gets through
        wallet.pause();
        push("{\"offerwall\":\"Fyber\"}");
        wallet.resume();
        PushBroadcastReceiver.checkPushMessage();
        assertEquals("Fyber", new JSONObject(since(calls).get(1).value).getString("target"));
    }

    /** A Parse push as the platform delivers it: the manifest's receiver gets the broadcast. */
    private static void push(String data) {
        Intent push = new Intent("com.parse.push.intent.RECEIVE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.parse.Channel", "")
                .putExtra("com.parse.Data", data);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // one frame: a new window's traversal holds plain posts until it runs
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    private static List<Cocos2dxLuaJavaBridge.Call> since(int count) {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        List<Cocos2dxLuaJavaBridge.Call> calls = Cocos2dxLuaJavaBridge.getCalls();
        return new ArrayList<Cocos2dxLuaJavaBridge.Call>(calls.subList(count, calls.size()));
    }
}
