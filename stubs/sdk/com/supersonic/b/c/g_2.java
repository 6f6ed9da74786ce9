// Stand-in for the Supersonic SDK's error (obfuscated name): a code and a message.
package com.supersonic.b.c;

public class g_2 {
    private final int code;
    private final String message;

    public g_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
