/*
 * Hosts the main screen: a bottom tab bar that swaps five fragments, each built lazily, into one
 * container, and starts ad, attribution, analytics, push and lock-screen services. onCreate runs
 * the base setup, then the views, then the listeners, so the tab bar exists before its listeners
 * are attached and the default task tab is selected. EventBus subscribers let other code switch
 * tabs, ask for a playable ad, open a lucky spin screen or queue a game-wall offer that onResume
 * opens later. Reminder notifications are scheduled when the activity is destroyed or exited by
 * back presses, and cancelled on each resume.
 */
package gift.wallet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.orhanobut.logger.Logger;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.brivenor.yuxiaoqing.pinad.PinAd;
import com.brivenor.yuxiaoqing.pinad.PinAdDelegate;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import gift.wallet.R;
import gift.wallet.fragments.GameWallFragment;
import gift.wallet.fragments.InviteFragment;
import gift.wallet.fragments.ProfileFragment;
import gift.wallet.fragments.RewardFragment;
import gift.wallet.offerui.TaskFragment;
import gift.wallet.lockscreen.LockScreenManager;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.ads.playable.AdManager2;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.bombclick.BombClickApi;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.device.CacheCleaner;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.result.Detail;
import gift.wallet.modules.result.Filler;
import gift.wallet.modules.result.Index;
import gift.wallet.modules.result.Stub;
import gift.wallet.modules.host.WalletHolder;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.entity.game.ClassicChestForTime;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpin;
import gift.wallet.modules.ifunapi.entity.login.GameInfo;
import gift.wallet.modules.ifunapi.entity.user.SimpleUserInfo;
import gift.wallet.modules.ifunapi.response.UpdateUserResponse;
import gift.wallet.modules.offerquest.OfferQuestManager2;
import gift.wallet.modules.push.PushManager;
import gift.wallet.modules.social.follow.FollowLauncher;
import gift.wallet.modules.specialoffer.SpecialOfferManager;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.modules.userdata.RegisterInfo;
import gift.wallet.modules.widgets.LocalNotificationScheduler;
import gift.wallet.modules.widgets.PlayServicesChecker;
import gift.wallet.modules.widgets.RateUsManager;
import gift.wallet.modules.widgets.StartupGuideLauncher;
import gift.wallet.uninstallfeedbackjni.UninstallFeedback;
import gift.wallet.device.NetworkUtil;
import gift.wallet.device.PermissionUtils;
import gift.wallet.views.ads.SpecialOfferDialog;

import java.util.Calendar;
import java.util.Map;

public class WalletActivity extends BaseActivity {
    private BottomBar tabBar;

    /**
     * Each tab fragment is created the first time its tab is selected and then kept, so returning
     * to a tab reuses the same instance and its arguments.
     */
    private RewardFragment rewardFragment;
    private InviteFragment inviteFragment;
    private TaskFragment taskFragment;
    private GameWallFragment gameFragment;
    private ProfileFragment profileFragment;

    private FragmentManager fragmentManager;

    /**
     * False until the first onResume has run; onResume uses it to skip refreshing the task
     * fragment on the resume that follows creation.
     */
    private boolean resumedOnce;

    private Context mContext3 = null;
    private boolean firstLaunch = true;

    /**
     * Created and preloaded in onCreate; the game tab and the Filler event both show its ad only
     * when isReady reports true.
     */
    private AdManager2 playableAdManager = null;
    /**
     * Holds the offer from the last Detail event until onResume can open it; it is cleared only
     * after the detail screen is launched.
     */
    private Detail gameWallOffer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Both fields are set before super.onCreate, so they are already in place if the base
        // class calls back into overridden methods while it is creating the activity.
        mContext3 = WalletActivity.this;
        fragmentManager = getSupportFragmentManager();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initData();
        // initViews must run before initListeners, because setupBottomBar attaches listeners to
        // the tab bar that initViews looks up.
        initViews();
        initListeners();
        FollowLauncher.setActivity(this);
        PushManager.getInstance().uploadPushToken(null);
        UninstallFeedback.report(getApplicationContext());
        initLockScreen();
        initPinAd();
        initAppsFlyer();
        reportUserCoins();
        initPlayableAd();
        SpecialOfferManager.getInstance().init(getApplicationContext());
        WalletHolder.getInstance().setActivity(this);

        initKiip();
    }

    private void initKiip() {
        me.kiip.sdk.Kiip.init(getApplication(), "", "");
        // Passes the offer wall's user key to the Kiip instance right after init, which creates
        // that instance.
        me.kiip.sdk.Kiip.getInstance().a(OfferWallManager.buildUserKey());
    }

    private void initPlayableAd() {
        playableAdManager = new AdManager2();
        playableAdManager.init(this, null);
        // Starts loading the first ad now, so one may already be ready when the game tab opens.
        playableAdManager.loadNext();
    }

    /**
     * Logs the user's coin count to analytics at most once per 24 hours, for up to a set number of
     * days, each entry tagged with its day number. The cap and the register-time threshold come
     * from remote config, with 14 and a fixed value as defaults.
     */
    private void reportUserCoins() {
        long now = System.currentTimeMillis();
        RemoteConfigManager.getInstance().getUmengStatisticsUserCoins();
        int Conis = 14;
        long registerTime = 1493106563;
        RegisterInfo reginfo = RemoteConfigManager.getInstance().getUmengStatisticsUserCoins();
        if (reginfo != null) {
            Conis = reginfo.calcDays;
            registerTime = reginfo.registerTime;
        }

        // All three must hold: fewer entries logged than the cap, a register time at or after the
        // threshold (0 counts as the register time when there is no user info), and a saved time
        // other than -1.
        if (AppPreferences.getInstance().getUmengConisAmount() < Conis &&
            (UserPreferences.getInstance() != null && UserPreferences.getInstance().getUserInfo() != null ? UserPreferences.getInstance().getUserInfo().registerTime : 0) >= registerTime &&
            AppPreferences.getInstance().getUmengConisTime() != -1) {
            // A saved time of 0 means nothing has been logged yet, so the first entry is day 1 and
            // starts the 24-hour clock.
            if (AppPreferences.getInstance().getUmengConisTime() == 0) {
                Analytics.logEventValue("UserCoins", "dayorder", String.valueOf(1),
                        UserPreferences.getInstance().getUserInfo().coins);
                AppPreferences.getInstance().incrementUmengConisAmount();
                AppPreferences.getInstance().setUmengConisTime(System.currentTimeMillis());
            } else if ((now - AppPreferences.getInstance().getUmengConisTime()) >= 86400000) {
                if (UserPreferences.getInstance().getUserInfo() != null) {
                    int userCoins = UserPreferences.getInstance().getUserInfo().coins;
                    Analytics.logEventValue("UserCoins", "dayorder", String.valueOf(
                            AppPreferences.getInstance().getUmengConisAmount() + 1), userCoins);
                    AppPreferences.getInstance().incrementUmengConisAmount();
                    AppPreferences.getInstance().setUmengConisTime(System.currentTimeMillis());
                }
            }
        }
    }

    private void initPinAd() {
        final PinAd pinAd = PinAd.getInstance(this);
        pinAd.setAppKey("");
        // The user id gets a fixed platform suffix before it is given to PinAd.
        pinAd.setUserId(UserPreferences.getInstance().getUserId() + "|Android_Wallet");
        pinAd.setEnabled(true);
        pinAd.loadLibraryOnce();
        // The delegate forwards each notification's params to openAppWithData. The app-wall entry
        // callback is left empty.
        pinAd.setDelegate(new PinAdDelegate() {
            @Override
            public void pinadNotify(Map params) {
                pinAd.openAppWithData(params);
            }

            @Override
            public void appWallEntryInfo(Map entryInfo) {
            }
        });
        // Called after the key, user and delegate are set, so the started instance has them.
        // onStart later calls connect each time the activity becomes visible.
        pinAd.start();
    }

    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().setCustomerUserId(UserPreferences.getInstance().getUserId());
        AppsFlyerLib.getInstance().setAndroidIdData(DeviceInfo2.getAndroidId());
        AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // Walks the conversion attributes, logging each one until media_source is found.
                // That value is sent to analytics, saved locally and written to the server user
                // record as its category, and the loop then breaks, so the update runs once per
                // callback.
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer_4.8.13", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    if (attrName.equals("media_source")) {
                        String attrValue = conversionData.get(attrName);
                        Analytics.logEvent("user_origin", "user_origin", attrValue);
                        AppPreferences.getInstance().setAppFlyerMediaType(attrValue);
                        SimpleUserInfo user = new SimpleUserInfo();
                        user.category = attrValue;
                        UserApiClient.getInstance().updateUser(UserPreferences.getInstance().getUserId(), user, new ApiCallback<UpdateUserResponse>() {
                            @Override
                            public void onSuccess(UpdateUserResponse response, ApiCall apiCall) {
                                Logger.t("").d((Object) response.user.toString());
                            }

                            @Override
                            public void onError(IfunApiError error, ApiCall apiCall) {}
                        });
                        break;
                    }
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {}

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }

        });
    }

    private void initLockScreen() {
        LockScreenManager.getInstance().startGuard(this);
        LockScreenManager.getInstance().switchLockScreen("WalletActivity");
    }


    @Override
    protected void setupViews() {
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        // This is the root screen, so the back button is hidden. Whether the app-wall entry shows
        // is decided by remote config.
        toolbar.setBackVisible(false);
        toolbar.setAppWallVisible(RemoteConfigManager.getInstance().isShowLeftTopAppWall());
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabBar = (BottomBar) findViewById(R.id.bottomBar);
        // The tab set depends on the redeem flag. The reward case in the tab listener checks the
        // same flag, so it never switches to a fragment whose tab is hidden.
        if (AppPreferences.getInstance().isShowRedeem()) {
            tabBar.setItems(R.xml.bottombar_tabs);
        } else {
            tabBar.setItems(R.xml.bottombar_without_redeeem_tabs);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        setupBottomBar();

        // Show startup guide or invite dialog
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StartupGuideLauncher.showInvitationOrGuide(WalletActivity.this);

                RateUsManager.checkAndShowRateUs(mContext3);
                BombClickApi.getInstance().pullCrOffer();
                BombClickApi.getInstance().pullIOSCrOffer();
            }
        }, 100);
    }

    private void setupBottomBar() {
        tabBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                switch (tabId) {
                    case R.id.tab_task:
                        Analytics.logEvent("bottom_bar", "click", "task");
                        if (taskFragment == null) {
                            taskFragment = new TaskFragment();
                            // Each fragment gets the launching intent's extras as its arguments,
                            // once, when it is created.
                            taskFragment.setArguments(getIntent().getExtras());
                        }
                        // commitAllowingStateLoss lets the swap go through even when it happens
                        // after instance state could have been saved.
                        fragmentManager.beginTransaction().replace(R.id.fragment_container, taskFragment, "Task_Freament").commitAllowingStateLoss();
                        toolbar.setTitleText(getString(R.string.header_title_task));
                        break;
                    case R.id.tab_reward:
                        Analytics.logEvent("bottom_bar", "click", "reward");
                        if (AppPreferences.getInstance().isShowRedeem()) {
                            if (rewardFragment == null) {
                                rewardFragment = new RewardFragment();
                                rewardFragment.setArguments(getIntent().getExtras());
                            }
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, rewardFragment, "Reward_Freament").commitAllowingStateLoss();
                            toolbar.setTitleText(getString(R.string.header_title_gifts));
                        }
                        break;
                    case R.id.tab_game:
                        Analytics.logEvent("bottom_bar", "click", "game");
                        if (gameFragment == null) {
                            gameFragment = new GameWallFragment();
                            gameFragment.setArguments(getIntent().getExtras());
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, gameFragment, "Game_Freament").commitAllowingStateLoss();
                        toolbar.setTitleText(getString(R.string.header_title_game));
                        // Opening the game tab also shows a playable ad, but only when one is
                        // fully loaded; otherwise the tab opens with no ad.
                        if (playableAdManager != null &&
                            playableAdManager.isReady()) {
                            playableAdManager.showAd();
                        }
                        break;
                    case R.id.tab_invite:
                        Analytics.logEvent("bottom_bar", "click", "invite");
                        if (inviteFragment == null) {
                            inviteFragment = new InviteFragment();
                            inviteFragment.setArguments(getIntent().getExtras());
                        }
                        fragmentManager.beginTransaction().replace(R.id.fragment_container, inviteFragment, "Invite_Freament").commitAllowingStateLoss();
                        toolbar.setTitleText(getString(R.string.header_title_invite));
                        break;
                    case R.id.tab_profile:
                        Analytics.logEvent("bottom_bar", "click", "profile");
                        if (profileFragment == null) {
                            profileFragment = new ProfileFragment();
                            profileFragment.setArguments(getIntent().getExtras());
                        }
                        fragmentManager.beginTransaction().replace(R.id.fragment_container, profileFragment, "Profile_Freament").commitAllowingStateLoss();
                        toolbar.setTitleRes(R.string.header_title_profile);
                        break;
                }
            }
        });

        tabBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
                //no action on double-clicking a tab
            }
        });

        // Setting the default tab selects the task tab, so the select listener creates and shows
        // the task fragment when the screen starts.
        tabBar.setDefaultTab(R.id.tab_task);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // When request code 10000 returns, the Play Services and auth check runs again,
            // whatever the result code.
            case 10000:
                PlayServicesChecker.checkServicesAndAuth(this);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
    }

    //---------------------- EventBus ----------------------
    @Subscribe
    public void onSwitchTab(Index event) {
        // The event's position is handed to the tab bar.
        tabBar.a(event.position);
    }

    @Subscribe
    public void onShowPlayableAd(Filler event) {
        if (playableAdManager != null) {
            // If no ad is ready, a toast appears only when the network is up. With no connection
            // nothing is shown; the 0 passed is the short toast duration.
            if (playableAdManager.isReady()) {
                playableAdManager.showAd();
            } else if (NetworkUtil.isConnected()) {
                Toast.makeText(this, mContext3.getString(R.string.playable_no_ready_toast), 0).show();
            }
        }
    }

    @Subscribe
    public void onShowLuckySpin(Stub event) {
        // Style type 0 opens LuckySpinActivity. A missing style or any other type opens
        // LuckySpinActivity1.
        if (RemoteConfigManager.getInstance().getLuckySpinStyle() != null &&
            RemoteConfigManager.getInstance().getLuckySpinStyle().luckySpinType == 0) {
            startActivity(new Intent(this, LuckySpinActivity.class));
        } else {
            startActivity(new Intent(this, LuckySpinActivity1.class));
        }
    }

    @Subscribe
    public void onSignNewGameWallPermission(final Detail offer) {
        // Only stores the offer; a later event replaces an earlier one that has not opened yet.
        gameWallOffer = offer;
    }
    //---------------------- EventBus ----------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reminders are scheduled here and cancelled again in onResume, so they exist only while
        // the activity is not in the foreground.
        scheduleReminders();

        CacheCleaner.clearCaches(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the holder again, as onCreate did, so the holder points at
        // this instance after every resume.
        WalletHolder.getInstance().setActivity(this);
        RateUsManager.claimRateBonus(this);
        MobclickAgent.onPageStart("WalletActivity");
        MobclickAgent.onResume(this);
        // Clears reminders left from the last time the activity was destroyed or exited.
        LocalNotificationScheduler.cancelAll();
        PlayServicesChecker.checkServicesAndAuth(this);

        if (SpecialOfferManager.getInstance().isAdAvailable()) {
            new SpecialOfferDialog(this, this, SpecialOfferManager.getInstance().getCurrentAd()).show();
            // Reset after showing, so the same offer's dialog is not shown on the next resume.
            SpecialOfferManager.getInstance().reset();
        }

        if (gameWallOffer != null && gameWallOffer.active && gameWallOffer.label != null) {
            // Without usage-stats permission the offer stays queued, so it opens on a later resume
            // once permission is granted.
            if (PermissionUtils.hasUsageStatsPermission(this)) {
                Intent intent = new Intent(mContext3, OfferGameWallDetailActivity.class);
                intent.putExtra("OfferLikeCashAdapter", gameWallOffer.label);
                mContext3.startActivity(intent);
                gameWallOffer = null;
            }
        }

        // Later resumes refresh the task fragment with the current quest offers, but only when the
        // task tab is the one showing.
        if (resumedOnce) {
            if (tabBar != null && R.id.tab_task == tabBar.getCurrentTabId()) {
                taskFragment.onNewGameOffers(OfferQuestManager2.getInstance().getOffers());
            }
        } else {
            resumedOnce = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PinAd.getInstance(this).connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WalletActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Schedules local reminders for the free chest and the lucky spin from their saved cooldowns.
     * Remaining seconds become milliseconds and are reduced by the time since each cooldown was
     * saved. Each reminder is skipped when its preference is off; both preferences default to on.
     */
    private void scheduleReminders() {
        GameInfo gi = UserPreferences.getInstance().getGameInfo();
        long now = Calendar.getInstance().getTimeInMillis();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean remindChest = settings.getBoolean("pref_remind_free_chest", true);
        boolean remindSpin = settings.getBoolean("pref_remind_lucky_spin", true);

        if (gi != null) {
            ClassicChestForTime cft = gi.classicChestForTime;
            if (cft != null && cft.classicChestForTimeItem != null && remindChest) {
                long delay = cft.classicChestForTimeItem.coolDownRemainTime * 1000;
                // Example: 3600 s left, saved 1,000,000 ms ago, gives 3,600,000 - 1,000,000 =
                // 2,600,000 ms until the free chest reminder. A diff of zero or less means the
                // chest is already available, so a forgotten chest reminder is scheduled instead.
                long diff = delay - (now - UserPreferences.getInstance().getFreeChestCooldownSaveTime());
                if (diff <= 0) {
                    LocalNotificationScheduler.scheduleForgotChestReminder();
                } else {
                    LocalNotificationScheduler.scheduleFreeChestReminder(diff);
                }
            }

            ClassicLuckySpin cls = gi.classicLuckySpin;
            if (cls != null) {
                long delay = cls.classicLuckySpinItem.coolDownRemainTime * 1000;
                long savedTime = UserPreferences.getInstance().getLuckySpinCooldownSaveTime();
                // A spin reminder is set only while the cooldown is still running; once it has
                // passed, no spin reminder is scheduled.
                if (now - savedTime < delay && remindSpin) {
                    LocalNotificationScheduler.scheduleLuckySpinReminder(delay - (now - savedTime));
                }
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;

    public void confirmExit() {
        long currentTime = System.currentTimeMillis();
        // Exit needs two presses within 2000 ms. Example: the first press at t shows the toast and
        // stores t; a second at t+1500 gives 1500, which is not over 2000, so the app exits. One
        // at t+2500 shows the toast again.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, getResources().getString(R.string.appbacktoastshowmsg), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // System.exit ends the process before onDestroy runs, so its work is done here.
            scheduleReminders();
            CacheCleaner.clearCaches(this);
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press counts, so holding the key does not fire
        // repeatedly. Returning true consumes the event, so confirmExit alone decides whether the
        // activity closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
