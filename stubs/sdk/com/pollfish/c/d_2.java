// Stand-in for the Pollfish SDK's listener (obfuscated name): survey not available.
package com.pollfish.c;

public interface d_2 {
    void a();
}
