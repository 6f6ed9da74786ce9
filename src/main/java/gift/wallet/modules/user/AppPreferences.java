/*
 * Keeps app-wide usage state in the private preferences file AppPref: launch and play counters,
 * the install time, one-shot flags such as the guide and rating bonus, and quest offer lists
 * stored as Gson JSON. One eagerly built instance is shared, and init must run before use, because
 * many methods touch prefs without a null check; only some getters fall back to a default when
 * init has not run. Counters are read, raised by one and written back through incrementCounter and
 * the save helpers. Writes use apply, so later reads see the new value at once while the disk
 * write happens in the background.
 */
package gift.wallet.modules.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppPreferences {

    private Context context;
    private SharedPreferences prefs;

    private static String prefsName = "AppPref";
    private static String launchCountKey = "KEY_APP_LAUNCH";
    private static String installTimeKey = "KEY_APP_INSTALL_TIME";
    private static String freeChestKey = "KEY_APP_PLAY_FREE_CHEST";
    private static String luckySpinKey = "KEY_APP_PLAY_LUCKY_SPIN";
    private static String luckySpinAltKey = "KEY_APP_PLAY_LUCKY_SPIN";
    private static String rateUsShownKey = "KEY_APP_RATE_US_SHOWED";
    private static String rateBonusStartTimeKey = "KEY_APP_RATE_BONUS_START_TIME";
    private static String rateBonusGotKey = "KEY_APP_IS_RATE_BONUS_GOT";

    private static String normalOfferWallNumberKey = "KEY_APP_NORMAL_OFFER_WALL_NUMBER";
    private static String normalOfferHotBadgeKey = "KEY_APP_NORMAL_OFFER_WALL_OFFER_HOT_BADGE";

    private static String guideShownKey = "KEY_IS_GUIDE_SHOWED";
    private static String offerBonusGotKey = "KEY_APP_OFFER_BONUS_GOT";
    private static String umengDeviceTokenKey = "KEY_UMENG_SUCECCED_SAVED_DEVICE_TOKEN";
    /**
     * Created at class load, so getInstance never returns null, but the instance has no
     * preferences until init is called.
     */
    private static AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    private AppPreferences() {

    }

    public void init(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app; calling init again replaces prefs with the
        // file opened through the new context.
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Each save helper opens its own editor for a single key; apply returns before the disk write
     * finishes, so a process killed right after may lose the value.
     */
    private void saveInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void saveLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Counts every launch but stamps the install time only once: a stored 0 means no time was
     * saved yet. Example: a fresh install ends with count 1 and the current time; the next launch
     * gives count 2 and keeps that first time.
     */
    public void recordLaunch() {
        int launchCount = prefs.getInt(launchCountKey, 0);
        saveInt(launchCountKey, launchCount + 1);

        long installTime = prefs.getLong(installTimeKey, 0);
        if (installTime == 0) {
            saveLong(installTimeKey, Calendar.getInstance().getTimeInMillis());
        }
    }

    public void recordFreeChestPlayed() {
        incrementCounter(freeChestKey);
    }

    public void recordLuckySpinPlayed() {
        incrementCounter(luckySpinKey);
    }

    public void recordLuckySpinAltPlayed() {
        incrementCounter(luckySpinAltKey);
    }

    public void recordRateUsShown() {
        incrementCounter(rateUsShownKey);
    }

    public int getLaunchCount() {
        return prefs.getInt(launchCountKey, 0);
    }

    public long getInstallTime() {
        return prefs.getLong(installTimeKey, 0);
    }

    public int getFreeChestCount() {
        return prefs.getInt(freeChestKey, 0);
    }

    public int getLuckySpinCount() {
        return prefs.getInt(luckySpinKey, 0);
    }

    public int getLuckySpinAltCount() {
        return prefs.getInt(luckySpinAltKey, 0);
    }

    /**
     * Read-modify-write with default 0, so the first call for a key stores 1.
     */
    private void incrementCounter(String counterKey) {
        int count = prefs.getInt(counterKey, 0);
        saveInt(counterKey, count + 1);
    }

    /**
     * True once recordRateUsShown has run at least once, since that counter starts at 0.
     */
    public boolean isRateUsShown() {
        return prefs.getInt(rateUsShownKey, 0) > 0;
    }

    public void setRateBonusGot() {
        saveBoolean(rateBonusGotKey, true);
    }

    public boolean isRateBonusGot() {
        return prefs.getBoolean(rateBonusGotKey, false);
    }

    public long getRateBonusStartTime() {
        return prefs.getLong(rateBonusStartTimeKey, 0);
    }

    public void setRateBonusStartTime(long time) {
        saveLong(rateBonusStartTimeKey, time);
    }

    public void setNormalOfferWallNumber(String normalOfferNumber) {
        saveString(normalOfferWallNumberKey, normalOfferNumber);
    }

    public String getNormalOfferWallNumber() {
        // Null until a number has been stored.
        return prefs.getString(normalOfferWallNumberKey, null);
    }

    public String getUmengDeviceToken() {
        return prefs.getString(umengDeviceTokenKey, null);
    }

    public void setUmengDeviceToken(String deviceToken) {
        saveString(umengDeviceTokenKey, deviceToken);
    }

    public boolean isGuideShown() {
        return prefs.getBoolean(guideShownKey, false);
    }

    public void setGuideShown() {
        saveBoolean(guideShownKey, true);
    }

    public String getOfferBonusGot() {
        return prefs.getString(offerBonusGotKey, null);
    }

    public void setOfferBonusGot(String offerJson) {
        saveString(offerBonusGotKey, offerJson);
    }

    /**
     * Passing null to putString removes the key, so getOfferBonusGot returns null again
     * afterwards.
     */
    public void clearOfferBonusGot() {
        saveString(offerBonusGotKey, null);
    }

    //Umeng conis 相关key和方法
    private static String umengConisTimeKey = "KEY_UMENG_CONIS_TIME_TEMP";
    private static String umengConisAmountKey = "KEY_UMENG_CONIS_AMOUNT";

    public long getUmengConisTime(){
        // Returns -1 before init, which callers can tell apart from 0, the value for a time never
        // saved.
        if (prefs == null) return -1;
        return prefs.getLong(umengConisTimeKey, 0);
    }

    public void setUmengConisTime(long time){
        saveLong(umengConisTimeKey, time);
    }

    public int getUmengConisAmount(){
        if (prefs == null) return 0;
        return prefs.getInt(umengConisAmountKey, 0);
    }

    public void incrementUmengConisAmount(){
        // Builds on the stored amount, so the first call stores 1.
        saveInt(umengConisAmountKey, getUmengConisAmount() + 1);
    }

    //控制是否显示Redeem
    public boolean isShowRedeem() {
        // Defaults to true both before init and when the flag was never set, so Redeem shows
        // unless setShowRedeem(false) was called.
        if (prefs != null){
            return prefs.getBoolean("KEY_IS_SHOW_REDEEEM", true);
        }
        return true;
    }

    public void setShowRedeem(boolean showRedeem) {
        saveBoolean("KEY_IS_SHOW_REDEEEM", showRedeem);
    }

    public String getAppFlyerMediaType() {
        // Returns an empty string, not null, both before init and when nothing is stored.
        if (prefs == null) return "";
        return prefs.getString("app_flyer_media_type", "");
    }

    public void setAppFlyerMediaType(String type) {
        prefs.edit()
                .putString("app_flyer_media_type", type)
                .apply();
    }

    public List<OfferQuestBean> getOfferQuestApps() {
        try {
            // Returns null in three cases: init not run, nothing or an empty string stored, or
            // JSON that Gson cannot parse; callers must check for null, as no empty list is
            // returned here.
            if (prefs == null) return null;
            String jsonString = prefs.getString("KEY_OFFER_QUEST_APPS", "");
            if (!TextUtils.isEmpty(jsonString)){
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // OfferQuestBean objects rather than maps.
                Type listType = new TypeToken<List<OfferQuestBean>>() {}.getType();
                List<OfferQuestBean> list = gson.fromJson(jsonString, listType);
                return list;
            }
            return null;
        }catch (Exception e){
            return null;
        }
    }

    public void setOfferQuestApps(List<OfferQuestBean> list){
        // Before init the list is silently not saved.
        if (prefs != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<OfferQuestBean>>() {}.getType();
            String jsonString = gson.toJson(list, listType);
            prefs.edit()
                    .putString("KEY_OFFER_QUEST_APPS", jsonString)
                    .apply();
        }
    }

    public String getGoogleAdvertiseId(){
        // Null before init, but an empty string when init ran and no id is stored.
        if (prefs == null) return null;
        return prefs.getString("KEY_GOOGLE_ADVERTISE_ID", "");
    }

    public void setGoogleAdvertiseId(String id){
        prefs.edit()
                .putString("KEY_GOOGLE_ADVERTISE_ID", id)
                .apply();
    }

    /**
     * 记录NewGameWall开启其他App的时间
     */
    public void setNewGameWallOpenOtherAppTime(long time){
        prefs.edit()
                .putLong("KEY_SAVE_NEW_GAME_WALL_OPEN_OTHER_APP_TIME", time)
                .apply();
    }

    /**
     * Overwrites the count outright, unlike the counters above that only go up by one.
     */
    public void setLuckySpinTimes(int times){
        prefs.edit()
                .putInt("KEY_PLAY_LUCKY_SPIN_TIMES", times)
                .apply();
    }

    public int getLuckySpinTimes() {
        if (prefs != null) {
            return prefs.getInt("KEY_PLAY_LUCKY_SPIN_TIMES", 0);
        }else {
            return 0;
        }
    }

    public void setToInstallOfferQuestApps(List<OfferQuestBean> list){
        if (prefs != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<OfferQuestBean>>() {}.getType();
            String jsonString = gson.toJson(list, listType);
            prefs.edit()
                    .putString("KEY_TO_INTALL_OFFER_QUEST_APPS", jsonString)
                    .apply();
        }
    }

    public List<OfferQuestBean> getToInstallOfferQuestApps() {
        try {
            if (prefs == null) return null;
            String jsonString = prefs.getString("KEY_TO_INTALL_OFFER_QUEST_APPS", "");
            if (!TextUtils.isEmpty(jsonString)){
                Gson gson = new Gson();
                Type listType = new TypeToken<List<OfferQuestBean>>() {}.getType();
                List<OfferQuestBean> list = gson.fromJson(jsonString, listType);
                return list;
            }
            // Unlike getOfferQuestApps, a missing or empty value yields a new empty list, so null
            // here means only that init has not run or the stored JSON failed to parse.
            return new ArrayList<>();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Removes only the first entry whose appId matches, then rewrites the whole list; if nothing
     * matches or the list can't be read, nothing is written. Example: stored ids [a, b, b] with
     * appId b leaves [a, b].
     */
    public void removeToInstallOfferQuestApp(String appId) {
        List<OfferQuestBean> offerQuestBeans = getToInstallOfferQuestApps();
        if (offerQuestBeans != null){
            int index = -1;
            for (int i = 0; i < offerQuestBeans.size(); i++) {
                OfferQuestBean offerQuestBean = offerQuestBeans.get(i);
                if (offerQuestBean.appId.equals(appId)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                offerQuestBeans.remove(index);
                setToInstallOfferQuestApps(offerQuestBeans);
            }
        }
    }
}
