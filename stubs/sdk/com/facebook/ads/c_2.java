// Stand-in for the Facebook Audience Network's error under its obfuscated name.
package com.facebook.ads;

public class c_2 extends AdError {
    public c_2(int code, String message) {
        super(code, message);
    }
}
