// Stand-in for the AppLovin SDK's ad click listener (obfuscated): a(ad) = clicked.
package com.applovin.d;

public interface b_2 {
    void a(a_2 ad);
}
