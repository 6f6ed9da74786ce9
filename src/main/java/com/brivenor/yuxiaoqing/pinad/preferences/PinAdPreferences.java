/*
 * Stores one boolean flag in a private SharedPreferences file through a singleton that is created
 * when the class loads. init must run before setHadData, or prefs is still null when saveBoolean
 * uses it. hadData returns true both before init and when no value has been saved.
 */
package com.brivenor.yuxiaoqing.pinad.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PinAdPreferences {

    private static String prefsName = "PinAdPref";
    private static String hadDataKey = "KEY_SPECIAL_OFFER_HAD_DATA";

    private Context context;
    private SharedPreferences prefs;

    private static PinAdPreferences instance = new PinAdPreferences();

    public static PinAdPreferences getInstance() {
        return instance;
    }

    private PinAdPreferences() {
    }

    public void init(Context ctx) {
        context = ctx;

        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private void saveBoolean(final String key, final boolean value) {
        SharedPreferences.Editor ed = prefs.edit();

        ed.putBoolean(key, value);

        // apply updates the in-memory value at once, so hadData sees it right away, and writes it
        // to disk later.
        ed.apply();
    }

    public void setHadData(boolean bool) {
        saveBoolean(hadDataKey, bool);
    }

    public boolean hadData() {
        boolean bool = true;

        if (prefs != null) bool = prefs.getBoolean(hadDataKey, true);

        return bool;
    }

}
