// Stand-in for the NativeX SDK's MonetizationManager: a session opens with an app id; a fetch for a
// named placement is ready at once; showing it displays and dismisses it. No real ad is shown.
package com.nativex.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class MonetizationManager {

    private static boolean sessionCreated;
    private static final Map<String, OnAdEventV2> readyAds = new HashMap<String, OnAdEventV2>();

    public static void createSession(Activity activity, final String appId, String userId, final SessionListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                sessionCreated = appId != null && appId.length() > 0;
                if (listener != null) {
                    listener.createSessionCompleted(sessionCreated, false, sessionCreated ? "session-" + appId : null);
                }
            }
        });
    }

    public static void fetchAd(Activity activity, final String placement, final OnAdEventV2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!sessionCreated || placement == null || placement.length() == 0) {
                    listener.onEvent(AdEvent.ERROR, new AdInfo(placement), "No session or placement");
                    return;
                }
                readyAds.put(placement, listener);
                listener.onEvent(AdEvent.FETCHED, new AdInfo(placement), null);
            }
        });
    }

    /** Shows the ad fetched for the placement; events go to the given listener, else the fetch's. */
    public static void showReadyAd(Activity activity, final String placement, final OnAdEventV2 listener) {
        final OnAdEventV2 fetchListener = readyAds.remove(placement);
        final OnAdEventV2 target = listener != null ? listener : fetchListener;
        if (target == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (fetchListener == null) {
                    target.onEvent(AdEvent.NO_AD, new AdInfo(placement), "No ad ready");
                    return;
                }
                target.onEvent(AdEvent.DISPLAYED, new AdInfo(placement), null);
                target.onEvent(AdEvent.DISMISSED, new AdInfo(placement), null);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
