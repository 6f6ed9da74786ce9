/*
 * Persists five string settings in one private SharedPreferences file. Each value goes through
 * DESUtils.Encode on write and DESUtils.getDecodeString on read. init must be called first to get
 * the application context and open the preferences. Every setter and getter catches any exception,
 * so a failure is only printed, and a getter then returns an empty string.
 */
package gift.wallet.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUtils {

    public static final String PREFERENCE_NAME = "gift.wallet.utils.SettingUtils";

    /**
     * Opened once and reused; initPreferencesObject keeps the first instance even if init is
     * called again with another context.
     */
    private static SharedPreferences sharedPreferences = null;

    /**
     * These constants are only the preference keys under which each value is stored, not the
     * values themselves.
     */
    private static final String APPID = "d2_sy86vi#oji_0ncpx&syCjkj_dn*vd87v";
    private static final String LOCALE = "d3_tasy86vi#oji_0ncpx&syCjkj_dn*vd87v";
    private static final String APIKEY = "o_d5s$0jpx&syk_szd_bv#v3nrogop4gqod";
    private static final String ANDROIDID = "nj23nf_iw3$h9fwbfboau23FSdfa";
    private static final String IDFA = "dff_szd_bv#vk2_cpx&syCjkj_dn*vd87v";

    private static Context mAppContext;

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so the static field does not
        // hold on to an Activity.
        mAppContext = context.getApplicationContext();
        initPreferencesObject();
    }

    private static void initPreferencesObject(){

        if(sharedPreferences == null){
            sharedPreferences = mAppContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }

    }

    public static void setAppid (String appid) {
        try {
            // apply writes asynchronously; if init was not called, sharedPreferences is null, and
            // that, like an Encode failure, lands in the catch so nothing is stored.
            sharedPreferences.edit().putString(APPID, DESUtils.Encode(appid)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static String getAppid () {
        String appid = "";
        try {
            // A missing key is read as an empty string before decoding; if decoding throws, the
            // getter returns an empty string.
            appid = DESUtils.getDecodeString(sharedPreferences.getString(APPID, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appid;
    }

    public static void setLocale (String locale) {
        try {
            sharedPreferences.edit().putString(LOCALE, DESUtils.Encode(locale)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLocale () {
        String locale = "";
        try {
            locale = DESUtils.getDecodeString(sharedPreferences.getString(LOCALE, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locale;
    }

    public static void setApikey (String apikey) {
        try {
            sharedPreferences.edit().putString(APIKEY, DESUtils.Encode(apikey)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String getApikey () {
        String apikey = "";
        try {
            apikey = DESUtils.getDecodeString(sharedPreferences.getString(APIKEY, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apikey;
    }

    public static void setAndroidid (String androidid) {
        try {
            sharedPreferences.edit().putString(ANDROIDID, DESUtils.Encode(androidid)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String getAndroidid () {
        String androidid = "";
        try {
            androidid = DESUtils.getDecodeString(sharedPreferences.getString(ANDROIDID, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidid;
    }

    public static void setIdfa (String idfa) {
        try {
            sharedPreferences.edit().putString(IDFA, DESUtils.Encode(idfa)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like every getter here, this returns an empty string rather than null on failure.
     */
    public static String getIdfa () {
        String idfa = "";
        try {
            idfa = DESUtils.getDecodeString(sharedPreferences.getString(IDFA, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return idfa;
    }

}
