// Stand-in for the AppLovin SDK object (obfuscated AppLovinSdk): c(context) = getInstance,
// e() = getAdService, whose a(size, listener) = loadNextAd. A load always succeeds and leaves an
// interstitial ready to display. Nothing is sent.
package com.applovin.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class q {
    private static final q instance = new q();
    private final AdService adService = new AdService();

    /** True while a loaded interstitial waits to be shown. */
    public static boolean interstitialReady;

    public static q c(Context context) {
        return instance;
    }

    public AdService e() {
        return adService;
    }

    public static class AdService {
        public void a(final g_2 size, final d_2 listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    interstitialReady = true;
                    if (listener != null) {
                        listener.a(new a_2(String.valueOf(size)));
                    }
                }
            });
        }
    }
}
