// Stand-in for the Aarki SDK: registration and the ad wall answer through the listener; no ad is shown.
package com.aarki;

import android.app.Activity;
import android.content.Context;

public class Aarki {

    public enum Status {
        OK,
        AppNotRegistered
    }

    public interface AarkiListener {
        void onFinished(Status status);
    }

    private static boolean sRegistered = false;
    private static String sUserId;

    public static void registerApp(Context context, String clientSecurityKey, String userId, AarkiListener listener) {
        sRegistered = true;
        sUserId = userId;
        if (listener != null) listener.onFinished(Status.OK);
    }

    public static void showAds(Activity activity, String placementId, AarkiListener listener) {
        if (listener != null) listener.onFinished(sRegistered ? Status.OK : Status.AppNotRegistered);
    }
}
