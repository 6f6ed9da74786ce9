/*
 * Holds two strings set once by the constructor; getOffers and getOfferData are aliases of
 * getValue, while getSettings and getOfferView are aliases of getKey.
 */
package com.brivenor.yuxiaoqing.pinad.model;

public class KeyValuePair {

    String key;
    String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getOffers() {
        return value;
    }

    public String getSettings() {
        return key;
    }

    public String getOfferData() {
        return value;
    }

    public String getOfferView() {
        return key;
    }
}
