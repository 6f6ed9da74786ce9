/*
 * Receives the loaded or cached bitmap from NACampaign's load methods.
 */
package com.brivenor.yuxiaoqing.pinad.nativeAd;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

@Keep
public interface NACampaignCallback {
    void imageHandler(Bitmap image);
}
