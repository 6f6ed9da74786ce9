// Stand-in for the Facebook Account Kit SDK's AccountKitError: a() = error code, c() = message for the user.
package com.facebook.accountkit;

public final class AccountKitError {

    public static final int LOGIN_INVALIDATED = 501;
    public static final int NO_ACCESS_TOKEN = 502;

    private final int code;
    private final String userMessage;

    public AccountKitError(int code, String userMessage) {
        this.code = code;
        this.userMessage = userMessage;
    }

    /** getErrorType code */
    public int a() {
        return code;
    }

    /** getUserFacingMessage */
    public String c() {
        return userMessage;
    }

    @Override
    public String toString() {
        return code + ": " + userMessage;
    }
}
