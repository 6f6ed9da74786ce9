// Stand-in for the Parse SDK's entry point: keeps the application id and client key; the stand-in's backend is in memory.
package com.parse;

import android.content.Context;

public class Parse {
    static Context sContext;
    static String sApplicationId;
    static String sClientKey;

    public static void initialize(Context context, String applicationId, String clientKey) {
        sContext = context;
        sApplicationId = applicationId;
        sClientKey = clientKey;
    }

    public static String getApplicationId() {
        return sApplicationId;
    }

    /** Callbacks come back on the main thread, as the SDK delivers them. */
    static void deliver(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }
}
