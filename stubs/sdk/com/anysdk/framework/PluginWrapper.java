// Stand-in for AnySDK's PluginWrapper: keeps the context it is given; no plugins are loaded.
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;

public class PluginWrapper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
