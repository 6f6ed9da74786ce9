// Stand-in for the Facebook Account Kit SDK's AccountKitLoginResult: a() = token, b() = error, c() = cancelled.
package com.facebook.accountkit;

public final class AccountKitLoginResult {

    private final AccessToken accessToken;
    private final AccountKitError error;
    private final boolean cancelled;

    public AccountKitLoginResult(AccessToken accessToken, AccountKitError error, boolean cancelled) {
        this.accessToken = accessToken;
        this.error = error;
        this.cancelled = cancelled;
    }

    /** getAccessToken */
    public AccessToken a() {
        return accessToken;
    }

    /** getError */
    public AccountKitError b() {
        return error;
    }

    /** wasCancelled */
    public boolean c() {
        return cancelled;
    }
}
