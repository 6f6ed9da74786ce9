// Stand-in for the AppLovin SDK's interstitial dialog (obfuscated): a(listener) sets the load,
// display, click or video listener; a() shows the ready interstitial: displayed, video played to the
// end, hidden. No real ad is shown.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.d.a_2;
import com.applovin.d.b_2;
import com.applovin.d.c_2;
import com.applovin.d.d_2;
import com.applovin.d.j;
import com.applovin.d.q;

public class e_2 {
    private d_2 loadListener;
    private c_2 displayListener;
    private b_2 clickListener;
    private j videoListener;

    public void a(d_2 listener) {
        loadListener = listener;
    }

    public void a(c_2 listener) {
        displayListener = listener;
    }

    public void a(b_2 listener) {
        clickListener = listener;
    }

    public void a(j listener) {
        videoListener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!q.interstitialReady) {
                    if (loadListener != null) loadListener.a(204);
                    return;
                }
                q.interstitialReady = false;
                a_2 ad = new a_2("INTERSTITIAL");
                if (displayListener != null) displayListener.b(ad);
                if (videoListener != null) {
                    videoListener.b_(ad);
                    videoListener.a(ad, 100d, true);
                }
                if (displayListener != null) displayListener.a_(ad);
            }
        });
    }
}
