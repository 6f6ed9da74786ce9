// Stand-in for the AppLovin SDK's ad size (obfuscated): c = INTERSTITIAL.
package com.applovin.d;

public class g_2 {
    public static final g_2 c = new g_2("INTERSTITIAL");

    private final String label;

    private g_2(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
