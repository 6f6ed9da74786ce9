// Stand-in for the DuApps SDK's network set-up under its obfuscated name: a(application, json) = init.
package com.duapps.ad.base;

import android.app.Application;

public class a_2 {
    public static void a(Application application, String json) {
        DuAdNetwork.init(application, json);
    }
}
