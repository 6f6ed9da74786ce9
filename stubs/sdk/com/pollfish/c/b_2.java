// Stand-in for the Pollfish SDK's listener (obfuscated name): opened.
package com.pollfish.c;

public interface b_2 {
    void a();
}
