// Stand-in for the Tapjoy SDK's entry point: connect answers through its listener, nothing is sent.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {

    static boolean connected;

    /** Connects when an SDK key is given; an empty key fails. The answer comes on the main thread. */
    public static void connect(Context context, final String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = sdkKey != null && sdkKey.length() > 0;
                if (listener != null) {
                    if (connected) {
                        listener.onConnectSuccess();
                    } else {
                        listener.onConnectFailure();
                    }
                }
            }
        });
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static boolean isConnected() {
        return connected;
    }
}
