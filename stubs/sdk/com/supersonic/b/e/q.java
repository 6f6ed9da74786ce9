// Stand-in for the Supersonic SDK's factory (obfuscated name): a() returns the one offerwall
// instance. The offerwall is available once initialised with an app key; showing it opens it,
// reports the credits set with setCredits (if any) and closes it. No real offers are shown.
package com.supersonic.b.e;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.b.c.g_2;

public class q {

    private static final Offerwall instance = new Offerwall();

    public static p a() {
        return instance;
    }

    /** Credits the next shown offerwall reports before it closes (0: none). */
    public static void setCredits(int credits) {
        instance.credits = credits;
    }

    static class Offerwall implements p {
        private k listener;
        private boolean available;
        int credits;
        private int totalCredits;

        @Override
        public void setOfferwallListener(k listener) {
            this.listener = listener;
        }

        @Override
        public void initOfferwall(Activity activity, final String appKey, String userId) {
            post(new Runnable() {
                @Override
                public void run() {
                    available = appKey != null && appKey.length() > 0;
                    if (listener == null) {
                        return;
                    }
                    if (available) {
                        listener.a();
                    } else {
                        listener.a(new g_2(501, "No app key"));
                    }
                }
            });
        }

        @Override
        public void showOfferwall() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (!available) {
                        listener.b(new g_2(509, "Offerwall is not available"));
                        return;
                    }
                    listener.b();
                    if (credits > 0) {
                        totalCredits += credits;
                        listener.a(credits, totalCredits, false);
                        credits = 0;
                    }
                    listener.c();
                }
            });
        }

        @Override
        public boolean isOfferwallAvailable() {
            return available;
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public void onResume(Activity activity) {
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
