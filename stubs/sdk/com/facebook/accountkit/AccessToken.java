// Stand-in for the Facebook Account Kit SDK's AccessToken: c() = last refresh, e() = refresh interval in seconds.
package com.facebook.accountkit;

import java.util.Date;

public final class AccessToken {

    /** The SDK's default refresh interval: 30 days. */
    public static final long DEFAULT_REFRESH_INTERVAL_SECONDS = 30L * 24 * 60 * 60;

    private final String token;
    private final Date lastRefresh;

    public AccessToken(String token, Date lastRefresh) {
        this.token = token;
        this.lastRefresh = lastRefresh;
    }

    public String getToken() {
        return token;
    }

    /** getLastRefresh */
    public Date c() {
        return lastRefresh;
    }

    /** getTokenRefreshIntervalSeconds */
    public long e() {
        return DEFAULT_REFRESH_INTERVAL_SECONDS;
    }
}
