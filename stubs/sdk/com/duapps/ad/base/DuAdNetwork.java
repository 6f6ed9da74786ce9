// Stand-in for the DuApps SDK's network set-up: keeps the placement JSON it is given.
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {
    static String placementJson;

    public static void init(Context context, String json) {
        placementJson = json;
    }

    public static String getPlacementJson() {
        return placementJson;
    }
}
