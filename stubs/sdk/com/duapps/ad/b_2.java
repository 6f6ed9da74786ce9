// Stand-in for the DuApps SDK's ad data callback (obfuscated): a(ad) = loaded, a(error) = error,
// a() = clicked.
package com.duapps.ad;

public interface b_2 {
    void a(com.duapps.ad.b.a.a_2 ad);

    void a(a_2 error);

    void a();
}
