package com.prilanor.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.parse.ParseInstallation;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.EngineBridge;
import gift.wallet.Wallet;

@RunWith(RobolectricTestRunner.class)
public class ParseTransferLayerTest {
    @Test
    public void parseSignUpAnswersThroughTheBridge() throws Exception {
        Robolectric.buildActivity(Wallet.class).setup();
        ParseTransferLayer.initParseWithOptions("app-id", "client-key", 101);
        assertEquals(ParseInstallation.getCurrentInstallation().getInstallationId(),
                EngineBridge.answer(101).getString("installationId"));

        String name = "user" + System.nanoTime();
        ParseTransferLayer.signUp(signUpInfo(name), 102);
        JSONObject signedUp = EngineBridge.answer(102);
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
        assertEquals("true", EngineBridge.answer(111).getString("result"));

        ParseTransferLayer.signUp(signUpInfo(name), 112);
        JSONObject taken = EngineBridge.answer(112);
        assertEquals("false", taken.getString("result"));
        assertEquals("Account already exists for this username.", taken.getString("error"));

        ParseTransferLayer.signIn(name, "wrong", 113);
        JSONObject refused = EngineBridge.answer(113);
        assertEquals("false", refused.getString("result"));
        assertEquals("Invalid username/password.", refused.getString("error"));

        ParseTransferLayer.signIn(name, "secret", 114);
        assertEquals("true", EngineBridge.answer(114).getString("result"));
    }

    @Test
    public void anonymousLoginCreatesTheUserOnceThenFindsIt() throws Exception {
        Robolectric.buildActivity(Wallet.class).setup();
        String device = "device" + System.nanoTime();
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("deviceId", device);
        ParseTransferLayer.ALogin(new HashMap<String, String>(info), 121);
        assertEquals("true", EngineBridge.answer(121).getString("result"));
        String userId = ParseTransferLayer.getUserId();
        assertEquals(device, ParseTransferLayer.getStringUserInfo("deviceId"));

        ParseTransferLayer.ALogin(new HashMap<String, String>(info), 122);
        assertEquals("true", EngineBridge.answer(122).getString("result"));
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
}
