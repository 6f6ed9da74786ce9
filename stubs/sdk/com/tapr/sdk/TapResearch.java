// Stand-in for the TapResearch SDK's entry point: configure keeps the api token; initPlacement
// answers with a placement through its listener. Nothing is sent.
package com.tapr.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class TapResearch {
    private static TapResearch instance;
    private final String apiToken;
    private String userIdentifier;

    private TapResearch(String apiToken) {
        this.apiToken = apiToken;
    }

    public static void configure(String apiToken, Application application) {
        instance = new TapResearch(apiToken);
    }

    public static TapResearch getInstance() {
        return instance;
    }

    public void setUniqueUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUniqueUserIdentifier() {
        return userIdentifier;
    }

    public void initPlacement(final String placementIdentifier, final PlacementListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean available = apiToken != null && apiToken.length() > 0
                        && placementIdentifier != null && placementIdentifier.length() > 0;
                if (listener != null) {
                    listener.onPlacementReady(new TRPlacement(placementIdentifier, available));
                }
            }
        });
    }
}
