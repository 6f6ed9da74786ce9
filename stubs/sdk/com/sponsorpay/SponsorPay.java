// Stand-in for the SponsorPay (Fyber) SDK's entry point: keeps the credentials it is started with; no network.
package com.sponsorpay;

import android.app.Activity;

public class SponsorPay {
    static String sAppId;
    static String sUserId;
    static String sSecurityToken;

    public static String start(String appId, String userId, String securityToken, Activity activity) {
        sAppId = appId;
        sUserId = userId;
        sSecurityToken = securityToken;
        return appId + "_" + userId;
    }

    public static boolean isStarted() {
        return sAppId != null;
    }
}
