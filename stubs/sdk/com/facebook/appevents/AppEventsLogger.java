// Stand-in for the Facebook SDK's AppEventsLogger: counts activations in memory; nothing is sent.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    private static int activeCount;

    public static synchronized void activateApp(Context context) {
        activeCount++;
    }

    public static synchronized void deactivateApp(Context context) {
        if (activeCount > 0) {
            activeCount--;
        }
    }

    public static synchronized boolean isActive() {
        return activeCount > 0;
    }
}
