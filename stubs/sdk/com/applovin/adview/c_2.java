// Stand-in for the AppLovin SDK's incentivized interstitial (obfuscated): c_2.a(context) = create,
// a(listener) = preload, a() = isAdReadyToDisplay, a(activity, reward, video, display, click) = show.
// A preload always succeeds; a shown video is displayed, played to the end and hidden.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.d.a_2;
import com.applovin.d.b_2;
import com.applovin.d.d_2;
import com.applovin.d.j;

public class c_2 {
    private boolean ready;

    public static c_2 a(Context context) {
        return new c_2();
    }

    public void a(final d_2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.a(new a_2("REWARD"));
            }
        });
    }

    public boolean a() {
        return ready;
    }

    public void a(Activity activity, Object rewardListener, final j videoListener, final com.applovin.d.c_2 displayListener, b_2 clickListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    return;
                }
                ready = false;
                a_2 ad = new a_2("REWARD");
                if (displayListener != null) displayListener.b(ad);
                if (videoListener != null) {
                    videoListener.b_(ad);
                    videoListener.a(ad, 100d, true);
                }
                if (displayListener != null) displayListener.a_(ad);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
