package bralator.manager;

import android.content.SharedPreferences;

/**
 * Saved lock-screen settings: the style key of the common and of the charge lock screen (keys of
 * LockScreenStyle's registry), and the measured charge speed in seconds per percent for USB and
 * for other sources (-1 while unknown).
 */
public class ConfigPreference {

    public static final String COMMON_STYLE = "COMMON_STYLE";
    public static final String COMMON_STYLE_2 = "COMMON_STYLE_2";
    public static final String COMMON_STYLE_3 = "COMMON_STYLE_3";
    public static final String CHARGE_STYLE = "CHARGE_STYLE";
    public static final String CHARGE_STYLE_2 = "CHARGE_STYLE_2";
    public static final String CHARGE_STYLE_3 = "CHARGE_STYLE_3";

    private static final String KEY_COMMON_STYLE = "common_style";
    private static final String KEY_CHANGE_STYLE = "change_style";
    private static final String KEY_USB_CHARGE_SPEED = "usb_charge_speed";
    private static final String KEY_OTHER_CHARGE_SPEED = "other_charge_speed";

    private final SharedPreferences prefs;

    public ConfigPreference(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getCommonStyle() {
        return prefs.getString(KEY_COMMON_STYLE, COMMON_STYLE);
    }

    public String getChangeStyle() {
        return prefs.getString(KEY_CHANGE_STYLE, CHARGE_STYLE);
    }

    public int getUsbChargeSpeed() {
        return prefs.getInt(KEY_USB_CHARGE_SPEED, -1);
    }

    public void setUsbChargeSpeed(int secondsPerPercent) {
        prefs.edit().putInt(KEY_USB_CHARGE_SPEED, secondsPerPercent).apply();
    }

    public int getOtherChargeSpeed() {
        return prefs.getInt(KEY_OTHER_CHARGE_SPEED, -1);
    }

    public void setOtherChargeSpeed(int secondsPerPercent) {
        prefs.edit().putInt(KEY_OTHER_CHARGE_SPEED, secondsPerPercent).apply();
    }
}
