// Stand-in for the TrialPay SDK's entry point: keeps the app key, sid and event listener; nothing is
// sent and no offers are shown.
package com.trialpay.android;

import android.app.Activity;

public class Trialpay {

    public interface EventListener {
        boolean shouldOpen(TrialpayEvent event);

        void onUnavailable(TrialpayEvent event);

        void onClosed(TrialpayEvent event);

        void openFlow(TrialpayEvent event, String url);
    }

    static boolean initialized;
    static EventListener listener;
    private static String sid;

    public static void initApp(Activity activity, String appKey, String sid) {
        initialized = appKey != null && appKey.length() > 0;
        Trialpay.sid = sid;
    }

    public static void initApp(Activity activity, String appKey) {
        initApp(activity, appKey, sid);
    }

    public static void setSid(String sid) {
        Trialpay.sid = sid;
    }

    public static String getSid() {
        return sid;
    }

    public static TrialpayEvent createEvent(String name) {
        return new TrialpayEvent(name);
    }

    public static void setEventListener(EventListener eventListener) {
        listener = eventListener;
    }

    public static void showRewards() {
    }

    public static void onPause() {
    }

    public static void onResume(Activity activity) {
    }
}
