// Stand-in for the Fyber SDK's session builder: start() records the session, nothing is sent.
package com.fyber;

import android.app.Activity;

import java.util.Map;

public class Fyber {

    static String appId;
    static String userId;
    static String securityToken;

    private final String builderAppId;
    private String builderUserId;
    private String builderToken;

    private Fyber(String appId) {
        this.builderAppId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String userId) {
        this.builderUserId = userId;
        return this;
    }

    public Fyber withSecurityToken(String securityToken) {
        this.builderToken = securityToken;
        return this;
    }

    public Fyber withParameters(Map<String, String> parameters) {
        return this;
    }

    public void start() {
        appId = builderAppId;
        userId = builderUserId;
        securityToken = builderToken;
    }

    /** True once a session with an app id has been started. */
    public static boolean isStarted() {
        return appId != null && appId.length() > 0;
    }
}
