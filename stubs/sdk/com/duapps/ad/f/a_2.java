// Stand-in for the DuApps SDK's ad list listener (obfuscated): a(list) = loaded, a(error) = error.
package com.duapps.ad.f;

import java.util.List;

public interface a_2 {
    void a(List<com.duapps.ad.b.a.a_2> ads);

    void a(com.duapps.ad.a_2 error);
}
