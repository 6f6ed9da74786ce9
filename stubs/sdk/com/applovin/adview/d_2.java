// Stand-in for the AppLovin SDK's interstitial ad (obfuscated AppLovinInterstitialAd):
// a(context) = isAdReadyToDisplay, a(sdk, activity) = create.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.d.q;

public class d_2 {
    public static boolean a(Context context) {
        return q.interstitialReady;
    }

    public static e_2 a(q sdk, Activity activity) {
        return new e_2();
    }
}
