package com.brivenor.yuxiaoqing.pinad.device;

import android.content.Context;
import android.text.TextUtils;

/**
 * The ad SDK's device details, read from the app's own device module.
 */
public class DeviceInfo {

    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * The advertising id the app has fetched, or null while it has none.
     */
    public String getAdSdkInfo() {
        String adId = gift.wallet.modules.device.DeviceInfo2.getAdvertisingId();
        return TextUtils.isEmpty(adId) ? null : adId;
    }
}
