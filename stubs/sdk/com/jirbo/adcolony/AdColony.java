// Stand-in for the AdColony SDK's entry point: configured zones count as available; no network, no video.
package com.jirbo.adcolony;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {
    private static Activity sActivity;
    private static String sCustomId;
    private static final List<String> sZones = new ArrayList<String>();
    private static final List<AdColonyV4VCListener> sV4VCListeners = new ArrayList<AdColonyV4VCListener>();
    private static boolean sPaused = false;

    public static void setCustomID(String customId) {
        sCustomId = customId;
    }

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        sActivity = activity;
        sZones.clear();
        sZones.addAll(Arrays.asList(zoneIds));
    }

    public static boolean isTablet() {
        if (sActivity == null) return false;
        Configuration config = sActivity.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        sV4VCListeners.add(listener);
    }

    /** The SDK reports each configured zone's availability once its ads are loaded: here, on the next main-loop turn. */
    public static void addAdAvailabilityListener(final AdColonyAdAvailabilityListener listener) {
        final List<String> zones = new ArrayList<String>(sZones);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String zone : zones) {
                    listener.onAdColonyAdAvailabilityChange(true, zone);
                }
            }
        });
    }

    public static void pause() {
        sPaused = true;
    }

    public static void resume(Activity activity) {
        sActivity = activity;
        sPaused = false;
    }

    static boolean isZoneConfigured(String zoneId) {
        return zoneId != null && sZones.contains(zoneId);
    }

    static void reward(AdColonyV4VCReward reward) {
        for (AdColonyV4VCListener listener : new ArrayList<AdColonyV4VCListener>(sV4VCListeners)) {
            listener.onAdColonyV4VCReward(reward);
        }
    }
}
