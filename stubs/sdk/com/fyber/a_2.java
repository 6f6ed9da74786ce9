// Stand-in for the Fyber SDK's session builder under its obfuscated name: a(appId, activity) = with,
// a(userId), b(token), a(parameters), b() = start.
package com.fyber;

import android.app.Activity;

import java.util.Map;

public class a_2 {
    private final Fyber fyber;

    private a_2(Fyber fyber) {
        this.fyber = fyber;
    }

    public static a_2 a(String appId, Activity activity) {
        return new a_2(Fyber.with(appId, activity));
    }

    public a_2 a(String userId) {
        fyber.withUserId(userId);
        return this;
    }

    public a_2 b(String securityToken) {
        fyber.withSecurityToken(securityToken);
        return this;
    }

    public a_2 a(Map<String, String> parameters) {
        fyber.withParameters(parameters);
        return this;
    }

    public void b() {
        fyber.start();
    }
}
