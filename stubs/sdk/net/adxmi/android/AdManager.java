// Stand-in for the Adxmi SDK's AdManager: keeps the app id and secret, nothing is sent.
package net.adxmi.android;

import android.content.Context;

public class AdManager {
    private static final AdManager instance = new AdManager();
    private String appId;
    private String appSecret;

    public static AdManager getInstance(Context context) {
        return instance;
    }

    public void init(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setEnableDebugLog(boolean enable) {
    }

    public boolean isInitialised() {
        return appId != null && appId.length() > 0;
    }
}
