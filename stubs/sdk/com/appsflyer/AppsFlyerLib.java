// Stand-in for the AppsFlyer SDK's AppsFlyerLib: tracked events are kept in memory, nothing is sent.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    /** One tracked event: its name and values. */
    public static class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + values;
        }
    }

    private static final List<Event> sEvents = new ArrayList<Event>();
    static String sCurrencyCode;
    static AppsFlyerConversionListener sConversionListener;

    // The old SDK's calls are static; registerConversionListener and trackEvent are static too, so
    // the newer form getInstance().registerConversionListener(...) / .trackEvent(...) reaches them.

    public static void setCurrencyCode(String currencyCode) {
        sCurrencyCode = currencyCode;
    }

    public static void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        sConversionListener = listener;
    }

    public static synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        sEvents.add(new Event(eventName, eventValues == null ? new HashMap<String, Object>() : new HashMap<String, Object>(eventValues)));
    }

    public static synchronized List<Event> getTrackedEvents() {
        return new ArrayList<Event>(sEvents);
    }

    // The 4.x form: one instance, setup calls that only keep their values.
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    String devKey;
    String customerUserId;
    String androidId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(android.app.Application application, String key) {
        devKey = key;
    }

    public void sendDeepLinkData(Activity activity) {
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setAndroidIdData(String id) {
        androidId = id;
    }

    /** Stands for the attribution server's answer: hands the conversion data to the registered listener. */
    public static void deliverConversionData(Map<String, String> conversionData) {
        if (sConversionListener != null) {
            sConversionListener.onInstallConversionDataLoaded(conversionData);
        }
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }
}
