/*
 * Describes one layout request, a template type and how many ads it wants; NAManager sends a list
 * of these as JSON.
 */
package com.brivenor.yuxiaoqing.pinad.nativeAd;

import android.support.annotation.Keep;

@Keep
public class NATemplate {

    public static NATemplate templateWithType(int templateType, int adsNum) {
        NATemplate naTemplate = new NATemplate();
        naTemplate.templateType = templateType;
        naTemplate.adsNum = adsNum;
        return naTemplate;
    }

    public int templateType;
    public int adsNum;
}
