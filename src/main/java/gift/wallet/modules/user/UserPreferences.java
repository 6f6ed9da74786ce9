/*
 * Holds the signed-in user's session data from the app init response, namely user info, game info,
 * remote config and ads config, as Gson JSON in a private preferences file. User info and game
 * info are also cached in memory: getters parse the JSON once and then hand back the same object,
 * which setters edit and save back through saveUserInfo or saveGameInfo. Game info saves also
 * stamp save times for the free chest and lucky spin cooldowns, recording when each remaining
 * cooldown was stored. init must run before use.
 */
package gift.wallet.modules.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import gift.wallet.modules.ifunapi.entity.game.ClassicChestForTime;
import gift.wallet.modules.ifunapi.entity.game.ClassicChestForTimeItem;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpin;
import gift.wallet.modules.ifunapi.entity.login.AdInfo;
import gift.wallet.modules.ifunapi.entity.login.GameInfo;
import gift.wallet.modules.ifunapi.entity.login.RemoteConfig;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;
import gift.wallet.modules.ifunapi.response.AppInitResponse;

import java.util.Calendar;

public class UserPreferences {

    private Context context;
    private SharedPreferences prefs;

    private static String prefsName = "IfunUserPref";

    private static String userInfoKey = "KEY_USER_INFO";
    private static String gameInfoKey = "KEY_GAME_INFO";
    private static String adsConfigKey = "KEY_ADS_CONFIG";
    private static String remoteConfigKey = "KEY_REMOTE_CONFIG";

    private static String freeChestCooldownSaveTimeKey = "KEY_FREE_CHEST_COOLDOWN_TIME_SAVE_TIME";
    private static String luckySpinCooldownSaveTimeKey = "KEY_LUCKY_SPIN_COOLDOWN_TIME_SAVE_TIME";

    private static String firstTimeLoginKey = "KEY_IS_FIRST_TIME_LOGIN";

    private static String startForegroundExceptionKey = "KEY_START_FOREGROUND_EXCEPTION";

    private GameInfo gameInfo = null;
    private FullyUserInfo userInfo = null;

    private static UserPreferences instance = new UserPreferences();

    private UserPreferences() {

    }

    public static UserPreferences getInstance() {

        return instance;
    }

    public void init(Context context) {

        this.context = context;
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Exposes the raw preferences, so other code can read or write keys in this file directly.
     */
    public SharedPreferences getPrefs() {

        return prefs;
    }

    private void saveString(String key, String value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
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

    public void saveLoginResponse(AppInitResponse appInitResponse) {
        // Each part is saved in turn, null parts included: Gson writes a null as the JSON text
        // null, which reads back as null and so clears the matching cached object.
        if (appInitResponse != null) {
            saveUserInfo(appInitResponse.fullyUserInfo);
            saveRemoteConfig(appInitResponse.remoteConfig);
            saveAdsConfig(appInitResponse.adInfo);
            saveGameInfo(appInitResponse.gameInfo);
        }
    }

    /**
     * Replaces the stored JSON and the cached object, so getUserInfo returns the saved user.
     */
    public void saveUserInfo(FullyUserInfo userInfo) {
        this.userInfo = userInfo;
        String json = new Gson().toJson(userInfo);
        saveString(userInfoKey, json);
    }

    public FullyUserInfo getUserInfo() {

        // Parses the stored JSON only while the cache is empty; if parsing throws, the exception
        // is dropped, null is returned and the next call tries again.
        if (userInfo == null) {

            String json = prefs.getString(userInfoKey, null);
            if (json == null) {
                return null;
            }

            try {
                userInfo = new Gson().fromJson(json, FullyUserInfo.class);
            } catch (Exception e) {

            }
        }
        return userInfo;
    }

    public int getCoins() {
        FullyUserInfo userInfo = getUserInfo();
        // Gives 0 when no user is stored, the same as a user with no coins.
        return userInfo == null ? 0 : userInfo.coins;
    }

    public void setCoins(int coins) {
        FullyUserInfo userInfo = getUserInfo();
        // With no stored user the call does nothing, so coins can't be set before user info is
        // saved.
        if (userInfo != null) {
            userInfo.coins = coins;
            saveUserInfo(userInfo);
        }
    }

    public String getUserId() {
        FullyUserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.userId;
    }

    public String getToken() {
        FullyUserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.token;
    }

    public String getEmail() {
        FullyUserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.email;
    }

    public void setEmail(String email) {
        FullyUserInfo userInfo = getUserInfo();
        userInfo.email = email;
        saveUserInfo(userInfo);
    }

    public String getPaypalEmail() {
        FullyUserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.paypalEmal;
    }

    public void setPaypalEmail(String paypalEmail) {
        FullyUserInfo userInfo = getUserInfo();
        userInfo.paypalEmal = paypalEmail;
        saveUserInfo(userInfo);
    }

    // inviteCode转为大写
    public String getInviteCode() {
        FullyUserInfo userInfo = getUserInfo();
        // Upper-cases on every read; the stored code keeps its own case.
        return userInfo == null ? null : userInfo.inviteCode.toUpperCase();
    }

    /**
     * Every game info save resets both cooldown save times to now. Elapsed cooldown is therefore
     * measured from the last save. Saving only the chest or only the spin keeps the other's time.
     */
    public void saveGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        String json = new Gson().toJson(gameInfo);
        saveString(gameInfoKey, json);

        saveFreeChestCooldownTime();
        saveLuckySpinCooldownTime();
    }

    /**
     * Like getUserInfo, a saved object replaces the one already cached.
     */
    public GameInfo getGameInfo() {

        if (gameInfo == null) {
            String json = prefs.getString(gameInfoKey, null);
            if (json == null) {
                return null;
            }
            try {
                gameInfo = new Gson().fromJson(json, GameInfo.class);
            } catch (Exception e) {

            }
        }

        return gameInfo;
    }

    public void setClassicLuckySpin(ClassicLuckySpin classicLuckySpin) {
        GameInfo gameInfo = getGameInfo();
        // Starts an empty GameInfo when none is stored, so setting the spin also creates game
        // info. The spin's save time ends at now, while the chest time read first is written back.
        if (gameInfo == null) {
            gameInfo = new GameInfo();
        }
        gameInfo.classicLuckySpin = classicLuckySpin;
        // The chest's cooldown keeps running: its save time is not reset with the spin.
        long chestSaveTime = getFreeChestCooldownSaveTime();
        saveGameInfo(gameInfo);
        // Restores the chest time that saveGameInfo just overwrote; when no chest time was stored,
        // that read gave the current time.
        saveLong(freeChestCooldownSaveTimeKey, chestSaveTime);
        saveLuckySpinCooldownTime();
    }

    public ClassicLuckySpin getClassicLuckySpin() {
        GameInfo gameInfo = getGameInfo();
        return gameInfo == null ? null : gameInfo.classicLuckySpin;
    }

    private void saveLuckySpinCooldownTime() {
        saveLong(luckySpinCooldownSaveTimeKey, Calendar.getInstance().getTimeInMillis());
    }

    public long getLuckySpinCooldownSaveTime() {
        return prefs.getLong(luckySpinCooldownSaveTimeKey, 0);
    }

    public void setClassicChestForTime(ClassicChestForTime classicChestForTime) {
        GameInfo gameInfo = getGameInfo();
        if (gameInfo == null) {
            gameInfo = new GameInfo();
        }
        gameInfo.classicChestForTime = classicChestForTime;
        // The lucky spin's cooldown keeps running: its save time is not reset with the chest.
        long spinSaveTime = getLuckySpinCooldownSaveTime();
        saveGameInfo(gameInfo);
        // Restores the spin time that saveGameInfo just overwrote; a missing spin time was read as
        // 0 and is written back as 0.
        saveLong(luckySpinCooldownSaveTimeKey, spinSaveTime);
        saveFreeChestCooldownTime();
    }

    public ClassicChestForTime getClassicChestForTime() {
        GameInfo gameInfo = getGameInfo();
        return gameInfo == null ? null : gameInfo.classicChestForTime;
    }

    public int getChestCoolDownRemainTime() {
        ClassicChestForTime classicChestForTime = getClassicChestForTime();
        // -1 marks that no chest data is stored, distinct from a cooldown of 0.
        return classicChestForTime == null ? -1 : classicChestForTime.classicChestForTimeItem.coolDownRemainTime;
    }

    public void setChestCoolDownRemainTime(int coolDownRemainTime) {
        ClassicChestForTime classicChestForTime = getClassicChestForTime();
        // Creates the chest and its item when none exist, then saves through
        // setClassicChestForTime, which stamps the chest save time to now so elapsed time counts
        // from this call.
        if (classicChestForTime == null) {
            classicChestForTime = new ClassicChestForTime();
            classicChestForTime.classicChestForTimeItem = new ClassicChestForTimeItem();
        }
        classicChestForTime.classicChestForTimeItem.coolDownRemainTime = coolDownRemainTime;
        setClassicChestForTime(classicChestForTime);
        saveFreeChestCooldownTime();
    }

    private void saveFreeChestCooldownTime() {
        saveLong(freeChestCooldownSaveTimeKey, Calendar.getInstance().getTimeInMillis());
    }

    public long getFreeChestCooldownSaveTime() {
        // Defaults to now, unlike the lucky spin time whose default is 0, so a missing chest time
        // reads as no time elapsed.
        return prefs.getLong(freeChestCooldownSaveTimeKey, Calendar.getInstance().getTimeInMillis());
    }

    public void saveRemoteConfig(RemoteConfig remoteConfig) {
        String json = new Gson().toJson(remoteConfig);
        saveString(remoteConfigKey, json);
    }

    public RemoteConfig getRemoteConfig() {
        String json = prefs.getString(remoteConfigKey, null);
        // Not cached: each call parses the JSON again and returns a new object.
        return json != null ? new Gson().fromJson(json, RemoteConfig.class) : null;
    }

    public void saveAdsConfig(AdInfo adInfo) {
        String json = new Gson().toJson(adInfo);
        saveString(adsConfigKey, json);
    }

    public void setStartForegroundException(boolean isStartForegroundException) {
        // Kept across launches; false until set.
        saveBoolean(startForegroundExceptionKey, isStartForegroundException);
    }

    public boolean isStartForegroundException() {
        return prefs.getBoolean(startForegroundExceptionKey, false);
    }


}
