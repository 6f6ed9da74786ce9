package com.brivenor.yuxiaoqing.pinad.model;

import java.util.Map;

/**
 * The one configuration the SDK shares: PinAd fills it through create(), NAManager reads it
 * through getInstance(); both return the same object.
 */
public class AppConfig {

    private static AppConfig instance = null;

    public String appName;
    public String appVersion;
    public String platform;
    public String platformVersion;
    public String location;
    public String language;
    public String appKey;
    public String appId;
    public String userId;
    public String deviceId;
    public int appWallType;
    public int offerWallType;
    public Map<String, String> parameters;

    public static synchronized AppConfig create() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static AppConfig getInstance() {
        return create();
    }
}
