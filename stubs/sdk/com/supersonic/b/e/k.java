// Stand-in for the Supersonic SDK's offerwall listener (obfuscated names): a() = init success,
// a(g_2) = init failed, b() = opened, b(g_2) = show failed, a(credits, total, totalFlag) = credited,
// c(g_2) = credits failed, c() = closed.
package com.supersonic.b.e;

import com.supersonic.b.c.g_2;

public interface k {
    void a();

    void a(g_2 error);

    void b();

    void b(g_2 error);

    boolean a(int credits, int totalCredits, boolean totalCreditsFlag);

    void c(g_2 error);

    void c();
}
