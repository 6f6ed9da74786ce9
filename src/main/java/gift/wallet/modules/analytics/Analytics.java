package gift.wallet.modules.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

import java.util.HashMap;

/**
 * Static wrapper around MobclickAgent events. init must run before any logEvent, because every
 * event passes the stored context.
 */
public class Analytics {

    private static Context context;
    private static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {
        Analytics.context = context;
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 关闭Activity页面时长统计
        MobclickAgent.openActivityDurationTrack(false);
        // The Firebase instance is created here, but every event below goes only to MobclickAgent.
        firebaseAnalytics = FirebaseAnalytics.getInstance(Analytics.context);
    }

    public static void logEvent(String key) {
        MobclickAgent.onEvent(context, key);
    }

    public static void logEvent(String key, String k, String v) {
        HashMap hashMap = new HashMap();
        hashMap.put(k, v);
        logEvent(key, hashMap);
    }


    public static void logApiEvent(Call apiCall, String errorCode) {
        String path = "path";
        // The path falls back to the literal "path" unless every link in this chain is non-null
        // and the list has at least one entry. Only the first entry is used.
        if (apiCall != null && apiCall.request() != null && apiCall.request().url() != null && apiCall.request().url().pathSegments() != null && apiCall.request().url().pathSegments().size() > 0) {
            path = apiCall.request().url().pathSegments().get(0);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("path", path);
        hashMap.put("code", errorCode);
        logEvent("ifun_api", hashMap);
    }

    /**
     * A later pair overwrites an earlier one with the same key, e.g. k == k1 keeps only v1.
     */
    public static void logEvent(String key, String k, String v, String k1, String v1, String k2, String v2) {
        HashMap hashMap = new HashMap();
        hashMap.put(k, v);
        hashMap.put(k1, v1);
        hashMap.put(k2, v2);
        logEvent(key, hashMap);
    }

    public static void logEventValue(String key, String k, String v, int value) {
        HashMap hashMap = new HashMap();
        hashMap.put(k, v);
        logEventValue(key, hashMap, value);
    }


    public static void logEvent(String key, HashMap<String, String> maps) {
        MobclickAgent.onEvent(context, key, maps);
    }


    /**
     * value is the number attached to the event alongside the map.
     */
    public static void logEventValue(String key, HashMap maps, int value) {
        MobclickAgent.onEventValue(context, key, maps, value);
    }

}
