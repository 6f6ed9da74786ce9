// Stand-in for the DuApps SDK's ad error (obfuscated): a() = message.
package com.duapps.ad;

public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String a() {
        return message;
    }

    public int getErrorCode() {
        return code;
    }
}
