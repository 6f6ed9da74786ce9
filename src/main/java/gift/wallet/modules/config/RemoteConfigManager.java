/*
 * Wraps Firebase Remote Config in one shared instance. fetchConfig applies the XML defaults,
 * fetches with a six-hour cache expiry, activates the result and reports to an optional listener.
 * Most getters read one key as a JSON string through the generic getConfig, which keeps every
 * parsed object in a map so each key is parsed at most once per process. The operation list has
 * its own lazily filled field, and a few getters turn plain strings into an int or a boolean on
 * every call. Objects cached before an activation stay cached after it, because nothing clears the
 * map.
 */
package gift.wallet.modules.config;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import gift.wallet.R;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.ads.config.VideoAdsConfig;
import gift.wallet.modules.config.model.data.BonusConfig;
import gift.wallet.modules.config.model.data.DisplayMinusCoinsConfig;
import gift.wallet.modules.config.model.data.EnableConfig;
import gift.wallet.modules.config.model.data.HotSummerActConfig;
import gift.wallet.modules.config.model.data.IntervalConfig;
import gift.wallet.modules.config.model.data.OfferWallConfig;
import gift.wallet.modules.config.model.data.OperationConfig;
import gift.wallet.modules.config.model.data.ShowConfig;
import gift.wallet.modules.config.model.data.ShowKiipConfig;
import gift.wallet.modules.config.model.data.SpecialOfferDialogConfig;
import gift.wallet.modules.config.model.data.TaskFragmentConfig;
import gift.wallet.modules.config.model.data.UninstallFeedbackConfig;
import gift.wallet.modules.offerwall2.OfferWallManager;
import gift.wallet.modules.operate.OperateManager;
import gift.wallet.modules.spin.SpinSettings;
import gift.wallet.modules.userdata.RegisterInfo;
import gift.wallet.rewardgoalgallery.bean.GalleryConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RemoteConfigManager {

    /**
     * Created when the class loads, so every caller shares this one instance and its cache.
     */
    private static RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Callback for fetchConfig. Success is reported after each successful fetch. Failure is
     * reported only while no earlier fetch in this process has succeeded, because fetchCompleted
     * is never reset.
     */
    public interface FetchListener {
        void onFetchSuccess();
        void onFetchFailure();
    }

    private FirebaseRemoteConfig remoteConfig;
    /**
     * Filled on the first good parse in getOperationConfigs and kept from then on. It stays null
     * while parsing fails, so the next call tries again.
     */
    private List<OperationConfig> operationConfigs = null;

    private boolean fetchSucceeded = false;
    /**
     * Becomes true after the first activated fetch and stays true, which silences onFetchFailure
     * from then on.
     */
    private boolean fetchCompleted = false;
    /**
     * Maps each remote key to its parsed object. Entries, null results included, are never
     * removed.
     */
    private HashMap<String, Object> cache = new HashMap<>();

    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Defaults and settings are applied again on every call before the fetch, so getString falls
     * back to the XML defaults for keys the server does not send. The listener may be null.
     */
    public void fetchConfig(final Activity activity, final FetchListener listener) {
        if(remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        FirebaseRemoteConfigSettings config = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(config);

        // The argument is a cache expiry in seconds, here 21600. A cached copy younger than that
        // is returned without a network request, and the task still succeeds.
        remoteConfig.fetch(6 * 60 * 60). // 6小时调一次远程参数
                addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // A failed task is handled by the failure listener. A cancelled task
                        // reaches neither callback.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        Log.d("FireBaseRConfig", "fetch config succ");
                        fetchSucceeded = true;
                        // Activation makes the fetched values visible to getString, and it runs
                        // before the success callback so the listener sees them. Keys already in
                        // the cache keep their earlier objects.
                        remoteConfig.activateFetched();
                        fetchCompleted = true;
                        if(listener != null) {
                            listener.onFetchSuccess();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        fetchSucceeded = false;
                        // Once any earlier fetch has succeeded, fetchCompleted stays true and
                        // later failures are not reported.
                        if(listener != null && !fetchCompleted) {
                            listener.onFetchFailure();
                        }
                    }
                });
    }

    public OfferWallConfig getOfferWallConfig(OfferWallManager.NetworkType network) {
        // The key comes from the enum constant's name in lower case. For example, a constant named
        // FOO reads offerwall_foo.
        return this.getConfig("offerwall_" + network.name().toLowerCase(), OfferWallConfig.class);
    }

    public DisplayMinusCoinsConfig getLuckySpinConfig() {
        return this.getConfig("luckyspin_config", DisplayMinusCoinsConfig.class);
    }

    public TaskFragmentConfig getTaskFragmentConfig() {
        return this.getConfig("task_fragment_config", TaskFragmentConfig.class);
    }

    /**
     * Parses operation_config as a JSON array and wraps it with Arrays.asList, which gives a
     * fixed-size list. An empty string makes Gson return null, and Arrays.asList then throws
     * inside the try. That error, like a JSON error, is printed and null is returned.
     */
    public List<OperationConfig> getOperationConfigs() {
        if(operationConfigs == null) {
            try {
                String config = remoteConfig.getString("operation_config");
                operationConfigs = Arrays.asList(new Gson().fromJson(config, OperationConfig[].class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return operationConfigs;
    }

    /**
     * Returns the first entry whose name equals cardType.name() exactly, case included. Returns
     * null when the list is null or nothing matches.
     */
    public OperationConfig getOperationConfig(OperateManager.CardType cardType) {
        OperationConfig result = null;
        List<OperationConfig> operationConfigs = getOperationConfigs();
        if(operationConfigs != null) {
            for(OperationConfig config : operationConfigs) {
                if(cardType.name().equals(config.name)) {
                    result = config;
                    break;
                }
            }
        }
        return result;
    }

    public NativeAdsConfig getTaskOfferWallEndNativeAd() {
        return this.getConfig("task_offerwall_end_native_ad", NativeAdsConfig.class);
    }

    public NativeAdsConfig getTaskCarouselNativeAd() {
        return this.getConfig("task_carousel_native_ad", NativeAdsConfig.class);
    }

    public NativeAdsConfig getTaskOfferWallListNativeAd() {
        return this.getConfig("task_offerwall_list_native_ad", NativeAdsConfig.class);
    }

    public NativeAdsConfig getLockScreenAd() {
        return this.getConfig("lock_screen_ad", NativeAdsConfig.class);
    }

    public NativeAdsConfig getLockScreenNotificationAd() {
        return this.getConfig("lock_screen_notification_ad", NativeAdsConfig.class);
    }

    public NativeAdsConfig getGameCoolDownNativeAd() {
        return this.getConfig("game_cool_down_native_ad", NativeAdsConfig.class);
    }

    /**
     * An empty value falls back to 2. Any other text must be a decimal integer, or Integer.valueOf
     * throws NumberFormatException to the caller.
     */
    public int getRegisterLimitPerSocialId() {
        String config =  remoteConfig.getString("register_limit_per_social_id");
        if(config == null || config.equals("")) {
            return 2;
        } else {
            return Integer.valueOf(config);
        }
    }

    public HotSummerActConfig getHotSummerActConfig() {
        return this.getConfig("hot_summer_act_config", HotSummerActConfig.class);
    }

    /**
     * Only an empty value or exactly "0" gives false. So "false", or any other text, gives true.
     */
    public boolean isShowLeftTopAppWall() {
        String config =  remoteConfig.getString("show_left_top_app_wall");
        if(config == null || config.equals("") || config.equals("0")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Here only an empty value or exactly "false" gives false, so "0" counts as true. This is the
     * opposite of isShowLeftTopAppWall.
     */
    public boolean isShowPlayableAds() {
        String config =  remoteConfig.getString("show_playable_ads");
        if(config == null || config.equals("") || config.equals("false")) {
            return false;
        } else {
            return true;
        }
    }

    public VideoAdsConfig getVideoSandwitchConfig() {
        return this.getConfig("video_sandwitch_config", VideoAdsConfig.class);
    }

    public GalleryConfig getRewardGoalGalleryConfig() {
        return this.getConfig("reward_goal_grallery_config", GalleryConfig.class);
    }

    public UninstallFeedbackConfig getUninstallFeedbackConfig() {
        return this.getConfig("uninstall_feedback", UninstallFeedbackConfig.class);
    }

    /**
     * Parses into the OfferWallConfig from the ads config package, a different class from the
     * model.data one imported above.
     */
    public gift.wallet.modules.ads.config.OfferWallConfig getNewOfferwallsSandwitchConfig() {
        return this.getConfig("new_offerwalls_sandwitch_config", gift.wallet.modules.ads.config.OfferWallConfig.class);
    }

    /**
     * Returns the cached object if the key was read before; otherwise it parses the current remote
     * string with Gson and caches the result. Gson returns null for an empty string, and that null
     * is cached too, so later calls return null without parsing again. A JSON error is logged and
     * null is returned without caching, so the next call retries. Each key must always be read
     * with the same class, or classOfT.cast throws ClassCastException.
     */
    public <T> T getConfig(String key, Class<T> classOfT) {
        T result = null;
        if(cache.containsKey(key)) {
            result = classOfT.cast(cache.get(key));

        } else {
            String config = remoteConfig.getString(key);
            try {
                result = new Gson().fromJson(config, classOfT);
                if (!cache.containsKey(key)) {
                    cache.put(key, result);
                }
            } catch (Exception e) {
                Log.e("FireBaseRConfig", "parse json config failed.");
            }
        }

        return result;
    }

    public SpinSettings getLuckySpinStyle() {
        return this.getConfig("lucky_spin_style", SpinSettings.class);
    }

    public RegisterInfo getUmengStatisticsUserCoins() {
        return this.getConfig("umeng_statistics_user_coins", RegisterInfo.class);
    }

    public SpecialOfferDialogConfig getSpecialOfferDialogConfig() {
        return this.getConfig("special_offer_dialog_enable_show", SpecialOfferDialogConfig.class);
    }

    public ShowConfig getOrganicUserShowOfferQuest() {
        return this.getConfig("organic_user_show_offer_quest", ShowConfig.class);
    }

    public EnableConfig getJudgeCaliforniaIpConfig() {
        return this.getConfig("judge_california_ip_config", EnableConfig.class);
    }

    public IntervalConfig getOfferQuestsLegalIntervalTime() {
        return this.getConfig("offer_quests_legal_interval_time", IntervalConfig.class);

    }

    public ShowKiipConfig getShowKiipConfig() {
        return this.getConfig("show_kiip_config", ShowKiipConfig.class);
    }

    public BonusConfig getDuappOfferQuestConfig() {
        return this.getConfig("duapp_offerquest_config", BonusConfig.class);
    }

}
