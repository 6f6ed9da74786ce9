// Stand-in for the Supersonic Ads SDK's advertiser: records that the app started; no network.
package com.supersonicads.sdk;

import android.content.Context;

public class SSAAdvertiser {
    private boolean appStartReported = false;

    SSAAdvertiser() {
    }

    public void reportAppStarted(Context context) {
        appStartReported = true;
    }

    public boolean isAppStartReported() {
        return appStartReported;
    }
}
