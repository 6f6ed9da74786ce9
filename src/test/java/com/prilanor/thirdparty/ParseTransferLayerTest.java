package com.prilanor.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import gift.wallet.Wallet;

@RunWith(RobolectricTestRunner.class)
public class ParseTransferLayerTest {
    @Test
    public void parseSignUpAnswersThroughTheBridge() throws Exception {
        Robolectric.buildActivity(Wallet.class).setup();
        ParseTransferLayer.initParseWithOptions("app-id", "client-key", 101);
        assertEquals(ParseInstallation.getCurrentInstallation().getInstallationId(),
                answer(101).getString("installationId"));

        String name = "user" + System.nanoTime();
        ParseTransferLayer.signUp(signUpInfo(name), 102);
        JSONObject signedUp = answer(102);
        assertEquals("true", signedUp.getString("result"));
        assertEquals("", signedUp.getString("error"));
        assertTrue(Cocos2dxLuaJavaBridge.getReleasedFunctions().contains(102));
        assertEquals("RC-" + name, ParseTransferLayer.getStringUserInfo("referralCode"));
    }

    @Test
    public void refusedSignUpAndSignInAnswerWithTheError() throws Exception {
        Robolectric.buildActivity(Wallet.class).setup();
        String name = "user" + System.nanoTime();
        ParseTransferLayer.signUp(signUpInfo(name), 111);
        assertEquals("true", answer(111).getString("result"));

        ParseTransferLayer.signUp(signUpInfo(name), 112);
        JSONObject taken = answer(112);
        assertEquals("false", taken.getString("result"));
        assertEquals("Account already exists for this username.", taken.getString("error"));

        ParseTransferLayer.signIn(name, "wrong", 113);
        JSONObject refused = answer(113);
        assertEquals("false", refused.getString("result"));
        assertEquals("Invalid username/password.", refused.getString("error"));

        ParseTransferLayer.signIn(name, "secret", 114);
        assertEquals("true", answer(114).getString("result"));
    }

    @Test
    public void anonymousLoginCreatesTheUserOnceThenFindsIt() throws Exception {
        Robolectric.buildActivity(Wallet.class).setup();
        String device = "device" + System.nanoTime();
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("deviceId", device);
        ParseTransferLayer.ALogin(new HashMap<String, String>(info), 121);
        assertEquals("true", answer(121).getString("result"));
        String userId = ParseTransferLayer.getUserId();
        assertEquals(device, ParseTransferLayer.getStringUserInfo("deviceId"));

        ParseTransferLayer.ALogin(new HashMap<String, String>(info), 122);
        assertEquals("true", answer(122).getString("result"));
        assertEquals(userId, ParseTransferLayer.getUserId());
    }

    private static HashMap<String, String> signUpInfo(String name) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("username", name);
        info.put("email", name + "@example.com");
        info.put("password", "secret");
        info.put("referralCode", "RC-" + name);
        return info;
    }

    /** The one string the helpers handed to a script function, once the main looper has run. */
    private static JSONObject answer(int function) throws Exception {
        // one frame: a new window's traversal holds plain posts until it runs
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        List<String> values = new ArrayList<String>();
        for (Cocos2dxLuaJavaBridge.Call call : Cocos2dxLuaJavaBridge.getCalls()) {
            if (call.functionId == function) values.add(call.value);
        }
        assertEquals("answers to function " + function, 1, values.size());
        return new JSONObject(values.get(0));
    }
}
