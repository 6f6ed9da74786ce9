// Stand-in for the AppLovin SDK's ad (obfuscated name AppLovinAd).
package com.applovin.d;

public class a_2 {
    private final String type;

    public a_2(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
