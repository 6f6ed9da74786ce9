// Stand-in for the Vungle SDK's VunglePub: with an app id an ad becomes playable; playing it starts,
// views it fully and ends it (a rewarded view). No real video is shown.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private static final int VIDEO_MILLIS = 15000;

    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean playable;

    public static VunglePub getInstance() {
        return instance;
    }

    public boolean init(Context context, final String appId) {
        final boolean ok = appId != null && appId.length() > 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (ok && !playable) {
                    playable = true;
                    for (EventListener l : new ArrayList<EventListener>(listeners)) {
                        l.onAdPlayableChanged(true);
                    }
                }
            }
        });
        return ok;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        post(new Runnable() {
            @Override
            public void run() {
                List<EventListener> current = new ArrayList<EventListener>(listeners);
                if (!playable) {
                    for (EventListener l : current) {
                        l.onAdUnavailable("No ad is playable");
                    }
                    return;
                }
                for (EventListener l : current) {
                    l.onAdStart();
                    l.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                    l.onAdEnd(true, false);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
