// Stand-in for the Fyber SDK's request callback under its obfuscated name: a(Intent) = available,
// a(d_2) = error.
package com.fyber.h;

import android.content.Intent;

public interface c_2 {
    void a(Intent intent);

    void a(d_2 error);
}
