// Stand-in for the Parse SDK's ParseInstallation: one installation per process with its own id; no push token.
package com.parse;

import java.util.UUID;

public class ParseInstallation extends ParseObject {
    private static ParseInstallation sCurrent;

    private ParseInstallation() {
        super("_Installation");
        put("installationId", UUID.randomUUID().toString());
        put("deviceType", "android");
    }

    public static synchronized ParseInstallation getCurrentInstallation() {
        if (sCurrent == null) {
            sCurrent = new ParseInstallation();
        }
        return sCurrent;
    }

    public String getInstallationId() {
        return getString("installationId");
    }
}
