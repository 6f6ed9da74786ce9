/*
 * Stores the country code the user picked in its own private preferences file, through one shared
 * instance that needs init before either method is used; getCountryCode returns null until a code
 * has been set.
 */
package gift.wallet.modules.user;

import android.content.Context;
import android.content.SharedPreferences;

public class RewardCardsPreferences {

    private Context context;
    private SharedPreferences prefs;

    private static String prefsName = "RewardCardsPref";
    private static String countryCodeKey = "KEY_COUNTRY_CODE_USER_SELECTED";

    /**
     * Built eagerly; prefs stays null until init runs.
     */
    private static RewardCardsPreferences instance = new RewardCardsPreferences();

    public static RewardCardsPreferences getInstance() {
        return instance;
    }

    private RewardCardsPreferences() {

    }

    public void init(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void setCountryCode(String countryCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(countryCodeKey, countryCode);
        editor.apply();
    }

    public String getCountryCode() {
        return prefs.getString(countryCodeKey, null);
    }

}
