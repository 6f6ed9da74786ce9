/*
 * Plain data holder describing one promoted app and its reward, with public fields and no
 * behaviour; @Keep stops code shrinking from renaming or removing them.
 */
package com.brivenor.yuxiaoqing.pinad.model;

import android.support.annotation.Keep;

@Keep
public class AdData {
    public int reward;
    public String appUrl;
    public String appIcon;
    public String appName;
    public String appAsset;
    public String appDesc;
    public String appSize;
    public String appId;
    public String appBundleId;
    public String appScheme;
    public String appStoreId;
    public int appUseSdk;
    public double appStar;
    public String appSnsCategory;
    public String campaignId;
    public int platform;
}
