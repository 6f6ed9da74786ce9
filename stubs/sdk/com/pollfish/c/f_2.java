// Stand-in for the Pollfish SDK's listener (obfuscated name): user not eligible.
package com.pollfish.c;

public interface f_2 {
    void a();
}
