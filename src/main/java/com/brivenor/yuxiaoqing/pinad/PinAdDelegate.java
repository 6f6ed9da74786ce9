/*
 * Callbacks registered through PinAd.setDelegate; pinadNotify receives connect's installed-app
 * entries.
 */
package com.brivenor.yuxiaoqing.pinad;

import android.support.annotation.Keep;

import java.util.Map;

@Keep
public interface PinAdDelegate {

    void appWallEntryInfo(Map infoMap);

    void pinadNotify(Map infoMap);
}
