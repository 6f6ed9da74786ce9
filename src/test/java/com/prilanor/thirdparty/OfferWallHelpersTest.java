package com.prilanor.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.ofw.SPOfferWallActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import gift.wallet.Wallet;

@RunWith(RobolectricTestRunner.class)
public class OfferWallHelpersTest {
    @Test
    public void superSonicOfferWallShowAnswersThroughTheBridge() {
        Robolectric.buildActivity(Wallet.class).setup();
        SuperSonicHelper.initParams("ss-key", "ss-user", 301);
        SuperSonicHelper.showSuperSonic();
        List<String> answers = answers(301);
        // the first two answer the rewarded video's and the interstitial's start
        assertEquals(4, answers.size());
        assertEquals("{\"callback\":\"onOWShowSuccess\"}", answers.get(2));
        assertEquals("{\"callback\":\"onOWAdClosed\"}", answers.get(3));
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void superSonicRewardedVideoCreditAnswersThroughTheBridge() {
        Robolectric.buildActivity(Wallet.class).setup();
        SuperSonicHelper.initParams("ss-key", "ss-user", 302);
        SuperSonicHelper.showRewardedVideo();
        List<String> answers = answers(302);
        assertEquals("onRVAdCredited", json(answers.get(2), "callback"));
        assertEquals("10", json(answers.get(2), "credits"));
    }

    @Test
    public void sponsorPayCoinsAnswerThroughTheBridgeAndItsWallOpens() {
        Wallet wallet = Robolectric.buildActivity(Wallet.class).setup().get();
        String transaction = "tx-" + System.nanoTime();
        SponsorPayPublisher.creditCoins(12, transaction);
        SponsorPayHelper.initWithOptions("sp-app", "sp-token", "sp-user", "android-1", 311);
        List<String> answers = answers(311);
        assertEquals(1, answers.size());
        assertEquals("12", json(answers.get(0), "credits"));
        assertEquals(transaction, json(answers.get(0), "transactionId"));

        // a later poll with no new coins hands the scripts nothing
        SponsorPayHelper.onActivityResume();
        assertEquals(1, answers(311).size());

        SponsorPayHelper.showSponsorPay();
        ShadowActivity.IntentForResult wall = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(1000, wall.requestCode);
        assertEquals(SPOfferWallActivity.class.getName(), wall.intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        HashMap<String, String> params = (HashMap<String, String>) wall.intent.getSerializableExtra(SPOfferWallActivity.EXTRA_CUSTOM_PARAMS);
        assertEquals("sp-app", params.get("pub0"));
        assertEquals("android-1", params.get("pub1"));
        assertEquals("Android_Wallet", params.get("pub3"));
    }

    private static String json(String value, String key) {
        try {
            return new org.json.JSONObject(value).getString(key);
        } catch (org.json.JSONException e) {
            throw new AssertionError(value, e);
        }
    }

    /** The strings the helpers handed to a script function, once the main looper has run. */
    private static List<String> answers(int function) {
        // one frame: a new window's traversal holds plain posts until it runs
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        List<String> values = new ArrayList<String>();
        for (Cocos2dxLuaJavaBridge.Call call : Cocos2dxLuaJavaBridge.getCalls()) {
            if (call.functionId == function) values.add(call.value);
        }
        return values;
    }
}
