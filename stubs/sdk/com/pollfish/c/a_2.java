// Stand-in for the Pollfish SDK's listener (obfuscated name): closed.
package com.pollfish.c;

public interface a_2 {
    void a();
}
