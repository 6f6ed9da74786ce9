// Stand-in for the AppLovin SDK's ad display listener (obfuscated): b(ad) = displayed, a_(ad) = hidden.
package com.applovin.d;

public interface c_2 {
    void b(a_2 ad);

    void a_(a_2 ad);
}
