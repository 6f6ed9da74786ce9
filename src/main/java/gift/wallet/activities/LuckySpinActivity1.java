/*
 * Runs a prize-wheel screen: a button press spins the wheel to a slot that matches a prize
 * prefetched from stored user data, while the server is asked at the same time to grant that
 * prize. A spin is free when stacked plays remain or the cooldown has run out; otherwise the user
 * may pay coins or watch a video, and the video's close callback starts the spin. The wheel's end
 * callback opens a rewards dialog, and the later of the spin end and the server reply schedules
 * its dismissal, which then opens a reward gallery screen. A special-offer panel is shown on a
 * timer, held back by a shared timestamp that pauses, spins and resumes all update.
 */
package gift.wallet.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLib;
import com.brivenor.yuxiaoqing.pinad.PinAd;
import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.device.DialogUtils;
import gift.wallet.device.ImageUtils;
import gift.wallet.device.TimeFormatter;
import gift.wallet.modules.ads.config.VideoAdsConfig;
import gift.wallet.modules.offerwall.KiipOfferWall;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.ads.vungle.BaseVideo;
import gift.wallet.modules.ads.vungle.VideoProviderManager;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.ShowKiipConfig;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpin;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpinConfig;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpinItem;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpinPrefetchResultListItem;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpinReward;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;
import gift.wallet.modules.ifunapi.response.PlayClassicLuckySpinResponse;
import gift.wallet.modules.result.Spacer;
import gift.wallet.modules.specialoffer.SpecialOfferManager;
import gift.wallet.modules.specialoffer.SpecialOfferPanel;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.rewardgoalgallery.adapter.RewardGoalGalleryAdapter;
import gift.wallet.views.ads.CoolDownDialog;
import gift.wallet.views.bonus.RewardsDialog;
import gift.wallet.views.luckyspinview.LuckySpinLayout;
import gift.wallet.views.luckyspinview.LuckySpinReplayDialog;
import gift.wallet.views.luckyspinview.LuckySpinView;
import gift.wallet.views.luckyspinview.SpinAnimator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 幸运大转盘
 */
public class LuckySpinActivity1 extends BaseActivity
        implements ApiCallback<PlayClassicLuckySpinResponse>,
        LuckySpinView.SpinAnimationListener,
        LuckySpinReplayDialog.ReplayListener {

    /**
     * Outer wheel layout; its blink is started in onDataReady, its delay time is switched between
     * spin and idle values, and it is nulled in onDestroy so later posted layout code skips it.
     */
    private LuckySpinLayout spinLayout;
    /**
     * 转盘
     */
    private LuckySpinView spinView;
    /**
     * 上部开始按钮
     */
    private ImageView startImage;
    /**
     * 底部开始按钮
     */
    private Button startButton;
    /**
     * 底部开始按钮动画
     */
    private AnimationDrawable buttonAnimation;

    /**
     * Counts down the remaining cooldown on the start button; only one runs at a time because
     * startCooldownTimer cancels the previous one before making a new one.
     */
    private CountDownTimer countDownTimer;

    // 精彩礼品墙
    private ImageView extraCoinsImage;

    /**
     * 转盘下部的轮子旋转
     */
    private ImageView blueGearImage;
    private ImageView yellowGearImage;

    /**
     * Loads and shows video ads; closing a video is what starts the video-paid spin, through the
     * listener built in onActivityReady.
     */
    private VideoProviderManager spinController;
    /**
     * Remote video config; when it is enabled, onPostResume preloads videos, and it is read once
     * in onActivityReady.
     */
    VideoAdsConfig offerConfig;

    SpinAnimator gearAnimator;
    /**
     * Dialog for the last won prize; non-null means a dialog is up and waiting, so the server
     * reply knows it must schedule the dismissal.
     */
    RewardsDialog rewardDialog;

    /**
     * Pending reward request, kept so onDestroy can cancel it.
     */
    ApiCall spinRequest;
    KiipOfferWall spinTutorial;

    ApiCall extraRequest;
    /**
     * Remote config that decides whether the extra offer wall is built here and after how many
     * recorded plays it is shown.
     */
    ShowKiipConfig promoConfig;

    /**
     * Makes the delayed video preload in onPostResume run only on the first resume of this
     * instance.
     */
    private boolean resumeHandled;
    /**
     * Set false when a reward request goes out and true when either reply arrives; onSpinEnd reads
     * it to choose between showing a progress state and scheduling the dismissal itself.
     */
    private boolean rewardReceived = false;
    private Context appContext = null;
    /**
     * Created in onActivityReady; all delayed offer and dismissal tasks go through it and are
     * skipped while it is null.
     */
    Handler handler = null;
    private boolean spinPending = false;
    protected SpecialOfferPanel specialOffer = null;
    /**
     * Delay before the first special-offer check, 5000 ms on the first resume; onResume then sets
     * it to 10 ms for later resumes.
     */
    private int offerDelayMs = 5000;

    /**
     * Three background threads for the blocking PinAd calls made in onStart and onResume, keeping
     * them off the main thread.
     */
    protected ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Special-offer gate: 0 while paused, the value 5 once a spin has started (onResume and
     * onPause then leave it alone), and otherwise the time in ms the screen was last resumed or a
     * reward dialog was dismissed.
     */
    protected long lastShownTime = 0;

    private OfferWallManager offerManager;
    /**
     * True from the moment a spin is requested until onSpinEnd; while true, dismiss listeners and
     * refreshSpinButton leave the start button disabled.
     */
    private boolean spinInProgress = false;

    /**
     * Prize taken from the prefetched list for the spin in progress; the wheel target, the reward
     * request key and the dialog amount all read it.
     */
    private ClassicLuckySpinPrefetchResultListItem currentPrize;
    private HomeKeyReceiver homeKeyReceiver;
    /**
     * Set when the home key closes system dialogs, so that the next refreshSpinButton keeps the
     * button's current look once instead of restarting its animation.
     */
    private boolean closedByHomeKey = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are looked up in onDataReady before onRefreshed attaches
        // listeners and sizes them, and onActivityReady creates the handler the later steps rely
        // on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckyspin);
        initSpecialOffer(R.layout.activity_luckyspin);
        appContext = this;
        onActivityReady();
        onDataReady();
        onRefreshed();

        Analytics.logEvent("lucky_spin", "action", "show");
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(homeKeyReceiver, filter);
    }

    /**
     * Watches the system-dialog close broadcast and flags a home-key press by its "reason" extra,
     * whose value must be exactly "homekey".
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    closedByHomeKey = true;
                }
            }
        }
    }

    /**
     * Wraps the given layout in the special-offer panel and keeps the panel hidden; only
     * scheduleSpecialOffer turns it on. A layout id of 0 leaves specialOffer null, which every
     * user of it checks.
     */
    protected void initSpecialOffer(int layoutId) {
        if (layoutId != 0) {
            specialOffer = new SpecialOfferPanel();
            specialOffer.setFullHeight(false);
            specialOffer.attachContentLayout(this, layoutId);
            specialOffer.setPanelEnabled(false);
        }
    }

    /**
     * Posts a one-shot check after delayMs that shows the panel only if every gate passes; with no
     * handler yet, nothing is posted. The captured class name is never null, so the log event
     * always fires once the panel is about to show.
     */
    protected void scheduleSpecialOffer(final int delayMs) {
        if (handler != null) {
            final String message = getClass().getSimpleName();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Zero means the screen was paused since the check was posted, so the panel
                    // must not appear on a hidden screen.
                    if (lastShownTime == 0) {
                        return;
                    }
                    // Skips the check if a newer resume or dismissal reset the timestamp; for
                    // example, with delayMs 5000 and a resume 3000 ms ago the elapsed 3000 is
                    // below 5000 and nothing shows.
                    if ((System.currentTimeMillis() - lastShownTime) < delayMs) {
                        return;
                    }

                    // Value 5 is set when a spin starts, which keeps the panel hidden for the rest
                    // of this screen's life unless a dismissal resets the timestamp.
                    if (lastShownTime == 5) {
                        return;
                    }

                    if (specialOffer == null) {
                        return;
                    }
                    if (appContext == null) {
                        return;
                    }
                    if (PinAd.getInstance(appContext).isEmpty()) {
                        return;
                    }
                    // Random gate, so even when all other checks pass, the panel shows on only
                    // part of the attempts.
                    if (!shouldShowRandomOffer()) {
                        return;
                    }
                    // With no page, offers or settings there is nothing to flip through, so the
                    // panel is kept disabled.
                    if (PinAd.getInstance(appContext).getOfferWallPage() == null ||
                            PinAd.getInstance(appContext).getOfferWallPage().getOffers() == null ||
                            PinAd.getInstance(appContext).getOfferWallPage().getSettings() == null) {
                        specialOffer.setPanelEnabled(false);
                        return;
                    }
                    if (message != null) {
                        Analytics.logEvent("special_offer", "showstring", LuckySpinActivity1.this.getClass().getSimpleName());
                    }
                    // Marks content as not loaded before enabling and starting the flipping.
                    specialOffer.setContentLoaded(false);
                    specialOffer.setPanelEnabled(true);
                    specialOffer.startFlipping();
                }
            }, delayMs);
        }
    }

    /**
     * Math.random() is in [0, 1), so this is true about 70% of the time.
     */
    private boolean shouldShowRandomOffer() {
        return Math.random() > 0.3;
    }

    @Override
    protected void setupViews() {
        // 显示默认的返回键
        toolbar.setBackVisible(true);
        // 设置标题
        toolbar.setTitleRes(R.string.lucky_spin_title);
    }

    @Override
    protected void onActivityReady() {
        // Builds the video manager and the optional offer wall before onDataReady and onRefreshed
        // run, since the click handlers use both.
        super.onActivityReady();

        // Bound to the main thread's looper, so all delayed runnables posted through it touch
        // views on the UI thread.
        handler = new Handler();

        offerConfig = RemoteConfigManager.getInstance().getVideoSandwitchConfig();
        spinController = new VideoProviderManager(LuckySpinActivity1.this, offerConfig, new BaseVideo.VideoListener() {
            @Override
            public void onVideoLoaded(BaseVideo video) {
            }

            @Override
            public void onVideoOpened(BaseVideo video) {
            }

            @Override
            public void onVideoClosed(BaseVideo video) {
                // A closed video is the payment for a video spin, so the wheel starts without
                // checking whether the video was watched to the end.
                startSpinFromOffer();
            }

            @Override
            public void onVideoClicked(BaseVideo video) {
            }

            @Override
            public void onVideoError(BaseVideo video) {
            }
        });

        offerManager = OfferWallManager.getInstance();
        promoConfig = RemoteConfigManager.getInstance().getShowKiipConfig();
        // The offer wall is created only when enabled for this exact screen name; onResume repeats
        // the same checks before using spinTutorial, so it is never used while null there.
        if (promoConfig.enabled && "luckyspinActivity".equals(promoConfig.showActivityName)) {
            spinTutorial = new KiipOfferWall();
            spinTutorial.initWithActivity(this);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs once per instance; later resumes do not reload videos.
        if (!resumeHandled) {
            resumeHandled = true;
            // The 300 ms delay lets the screen finish resuming before videos start loading.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (offerConfig != null) {
                        if (offerConfig.enabled) {
                            spinController.loadAll();
                        }
                    }
                }
            }, 300);
        }
    }

    @Override
    protected void onDataReady() {
        super.onDataReady();
        // Finds the views and wires the wheel's start and end callbacks to this activity;
        // spinView, startButton and startImage must exist in the layout because later code uses
        // them without null checks.
        spinLayout = (LuckySpinLayout) findViewById(R.id.lucky_spin_layout);
        if (spinLayout != null) {
            spinLayout.startBlink();
        }

        spinView = (LuckySpinView) findViewById(R.id.lucky_spin_view);
        spinView.setmAnimationListener(this);
        startImage = (ImageView) findViewById(R.id.lucky_spin_start_iv);
        startButton = (Button) findViewById(R.id.lucky_spin_start_btn);

        extraCoinsImage = (ImageView) findViewById(R.id.lucky_spin_get_extra_coins);

        // The button's background must be an AnimationDrawable in the layout, or this cast throws;
        // refreshSpinButton swaps and restarts it later.
        buttonAnimation = (AnimationDrawable) startButton.getBackground();

        blueGearImage = (ImageView) findViewById(R.id.gear_blue);
        yellowGearImage = (ImageView) findViewById(R.id.gear_yellow);
        // Drives the two gear images; onSpinStart passes it the spin's delay and angle range.
        gearAnimator = new SpinAnimator(this, blueGearImage, yellowGearImage);

    }

    @Override
    protected void onRefreshed() {
        super.onRefreshed();
        if (spinLayout != null) {
            // Posted so the decor view has been measured and its size is not zero.
            spinLayout.post(new Runnable() {
                @Override
                public void run() {
                    int realHeight = getWindow().getDecorView().getHeight();
                    int realWidth = getWindow().getDecorView().getWidth();
                    // The wheel is a square fitted to the smaller side of the window, less a 10 dp
                    // margin on each side; if 10 dp comes to 30 px on a 1080 x 1920 window, min =
                    // 1080 - 60 = 1020.
                    int min = Math.min(realWidth, realHeight);
                    min -= ImageUtils.dpToPx(LuckySpinActivity1.this, 10.0F) * 2;
                    // Half the square side, used to move the start image to the wheel's centre
                    // height; 510 px in the example above.
                    int margin = (int) (min / 2);
                    if (spinLayout != null && spinView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spinLayout.getLayoutParams();
                        layoutParams.height = min;
                        layoutParams.width = min;
                        spinLayout.setLayoutParams(layoutParams);
                        // The inner wheel is inset 28 dp per side from the outer square; with 28
                        // dp = 84 px that gives 1020 - 168 = 852 px.
                        int spinViewSize = min - ImageUtils.dpToPx(LuckySpinActivity1.this, 28.0F) * 2;
                        RelativeLayout.LayoutParams spinViewParams = (RelativeLayout.LayoutParams) spinView.getLayoutParams();
                        spinViewParams.height = spinViewSize;
                        spinViewParams.width = spinViewSize;
                        spinView.setLayoutParams(spinViewParams);

                        // centre the start image vertically on the wheel
                        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) startImage.getLayoutParams();
                        // Adds to the layout's top margin instead of replacing it, so each call to
                        // onRefreshed shifts the image again; half the image height is then taken
                        // off so its centre, not its top, meets the wheel's centre.
                        imageParams.topMargin += margin;
                        imageParams.topMargin -= startImage.getHeight() / 2;
                        startImage.setLayoutParams(imageParams);
                    }

                    // Asks for a new layout pass so the changed sizes take effect.
                    getWindow().getDecorView().requestLayout();
                }
            });
        }

        // startup listeners.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel angle is reset on every press, even when the press ends in a dialog
                // and no spin.
                spinView.resetAngle();

                // Free path: allowed when stacked plays remain or the cooldown has elapsed;
                // otherwise the user is offered a paid replay or told to wait.
                if (canSpinForFree()) {
                    // Takes the next stored prize; with none left, no spin happens and the wait
                    // dialog appears.
                    fetchNextPrize();
                    if (currentPrize == null) {
                        showNoCoinsDialog();
                    } else {
                        int index = computeRewardIndex();
                        if (specialOffer != null) {
                            specialOffer.setPanelEnabled(false);
                            // Hides the panel and marks the timestamp with the spin sentinel so no
                            // special offer pops up over the spinning wheel.
                            lastShownTime = 5;
                        }
                        startButton.setEnabled(false);
                        spinInProgress = true;
                        spinView.spinTo(index);
                        SpecialOfferManager.getInstance().requestAd();
                        // The wheel animation and the reward request run in parallel; modes 0 and
                        // 0 mark a free play, while the coin path sends 1 and 1 and the video path
                        // 0 and 1.
                        requestSpin(0, 0);
                    }
                    // The button stays disabled either way; the spin-end callback or a dialog's
                    // dismiss listener enables it again.
                    startButton.setEnabled(false);
                } else {

                    if (isExtraPlayEnabled()) {
                        // The replay dialog only appears when extra plays are enabled and buyable;
                        // when enabled but not buyable, nothing is shown and only the cooldown
                        // timer starts.
                        if (canBuyExtraPlay()) {
                            // The second argument tells the dialog whether a video is ready to
                            // play, from the video manager.
                            final LuckySpinReplayDialog replayDialog = new LuckySpinReplayDialog(LuckySpinActivity1.this,
                                    isSpinReady(), new LuckySpinReplayDialog.ReplayListener() {
                                @Override
                                public void loadCachedOffer() {
                                    // Coin path: same spin as the free path, then the coin cost
                                    // from the stored config is taken off the local balance, e.g.
                                    // 500 coins and a cost of 100 leave 400, and an event is
                                    // posted so listeners refresh.
                                    Analytics.logEvent("lucky_spin", "action", "spend_coins_to_play");
                                    fetchNextPrize();
                                    if (currentPrize == null) {
                                        showNoCoinsDialog();
                                    } else {
                                        int index = computeRewardIndex();
                                        if (specialOffer != null) {
                                            specialOffer.setPanelEnabled(false);
                                            lastShownTime = 5;
                                        }
                                        startButton.setEnabled(false);
                                        spinInProgress = true;
                                        spinView.spinTo(index);
                                        SpecialOfferManager.getInstance().requestAd();
                                        requestSpin(1, 1);
                                    }
                                    startButton.setEnabled(false);
                                    ClassicLuckySpin classicLuckySpin = UserPreferences.getInstance().getClassicLuckySpin();
                                    int oldCoins = UserPreferences.getInstance().getCoins();
                                    if (classicLuckySpin != null) {
                                        if (classicLuckySpin.classicLuckySpinConfig != null) {
                                            UserPreferences.getInstance().setCoins(oldCoins - classicLuckySpin.classicLuckySpinConfig.coinCostForExtraPlayTime);
                                            EventBus.getDefault().post(new Spacer());
                                        }
                                    }
                                }

                                @Override
                                public void onVideoChosen() {
                                    Analytics.logEvent("lucky_spin", "action", "watch_video_to_play");
                                    // Plays the first ready video; the spin begins only when the
                                    // video closes.
                                    spinController.showFirstReady();
                                }
                            });
                            // Disabling outside taps means the dialog ends only through its own
                            // choices, so the dismiss listener always sees a result.
                            replayDialog.setCanceledOnTouchOutside(false);
                            replayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Stopping the timer also runs refreshSpinButton. The result
                                    // check below runs last, so it decides the final enabled
                                    // state: results 1 and 2 keep the button disabled, any other
                                    // result enables it.
                                    stopCooldownTimer();
                                    if (spinInProgress) {
                                        startButton.setEnabled(false);
                                    } else {
                                        startButton.setEnabled(true);
                                    }
                                    if (replayDialog.getResult() != 1 && replayDialog.getResult() != 2) {
                                        startButton.setEnabled(true);
                                    } else {
                                        startButton.setEnabled(false);
                                    }
                                }
                            });
                            // The button is disabled during the 350 ms wait before the dialog
                            // shows, so a second tap cannot open another one.
                            startButton.setEnabled(false);
                            // The 350 ms delay is skipped if the activity starts finishing in
                            // between, so no dialog is shown on a closing window.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        replayDialog.show();
                                    }
                                }
                            }, 350);
                        }
                    } else {
                        showNoCoinsDialog();
                    }
                    // The countdown runs on every non-free press, showing the time left on the
                    // button while a dialog may be open.
                    startCooldownTimer();
                }
            }
        });

        // Opens an extra-coins offer wall; the provider is chosen from the device state each time
        // it is tapped.
        extraCoinsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerManager != null) {
                    // SUPERSONIC is used only on a non-rooted device whose proxy status string is
                    // exactly "Without_NetHelper"; every other case uses TRIALPAY.
                    if (!(DeviceInfo2.isRooted()) && DeviceInfo2.getVpnProxyStatus().equals("Without_NetHelper")) {
                        offerManager.init(OfferWallManager.OfferWallProvider.SUPERSONIC);
                    } else {
                        offerManager.init(OfferWallManager.OfferWallProvider.TRIALPAY);
                    }
                    Analytics.logEvent("lucky_spin", "action", "click_extra_coins");
                }
            }
        });
    }

    /**
     * Clamps the cooldown to zero or more, because CountDownTimer needs a non-negative duration.
     */
    private long getRemainingCooldown() {
        long left = computeCooldownLeft();
        if (left >= 0) {
            return left;
        }
        return 0;
    }

    /**
     * True when stored plays are left, or when the cooldown is used up; missing data counts as a
     * zero cooldown, so it also returns true.
     */
    private boolean canSpinForFree() {
        ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();

        return (spin != null && spin.classicLuckySpinItem != null && spin.classicLuckySpinItem.availableStackTimes > 0)
                || computeCooldownLeft() <= 0;
    }

    /**
     * The stored remaining cooldown in seconds minus the time passed since it was saved; for 60 s
     * saved 20 s ago this gives 60000 - 20000 = 40000 ms, and the result is negative once the
     * cooldown is over.
     */
    private long computeCooldownLeft() {
        ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();
        if (spin == null || spin.classicLuckySpinItem == null) {
            return 0;
        }
        long cdTime = UserPreferences.getInstance().getClassicLuckySpin().classicLuckySpinItem.coolDownRemainTime;
        long lastTime = UserPreferences.getInstance().getLuckySpinCooldownSaveTime();
        return cdTime * 1000 - (Calendar.getInstance().getTimeInMillis() - lastTime);
    }


    /**
     * Leaving the screen is ignored while the wheel spins, so the spin callback always has a live
     * activity to show the reward on.
     */
    @Override
    protected void closeScreen() {
        Analytics.logEvent("lucky_spin", "action", "quit");
        if (!spinView.isSpinning()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.logEvent("lucky_spin", "action", "quit");
        // allow the users to leave the screen when the wheel is not spinning.
        if (!spinView.isSpinning()) {
            finish();
        }
    }

    /**
     * Each resume restores the button, hides the panel, restarts the offer timer and may show the
     * extra offer wall.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshSpinButton();

        MobclickAgent.onPageStart("LuckySpinActivity");
        MobclickAgent.onResume(this);

        if (specialOffer != null) {
            specialOffer.setPanelEnabled(false);
        }

        // A resume resets the special-offer clock unless a spin already set the sentinel value.
        if (lastShownTime != 5) {
            lastShownTime = System.currentTimeMillis();
        }
        // Runs on a worker thread; the call's result is not used here.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                PinAd.getInstance(LuckySpinActivity1.this).showOfferWall_WV(true);
            }
        });
        // The first resume waits 5000 ms before a panel check; every later resume waits 10 ms.
        scheduleSpecialOffer(offerDelayMs);
        offerDelayMs = 10;

        int times = AppPreferences.getInstance().getLuckySpinTimes();
        // The offer wall is shown when the count of plays recorded by onSuccess reaches the
        // configured interval, and the count is then reset to 0.
        if (offerManager != null && "luckyspinActivity".equals(promoConfig.showActivityName) && promoConfig.enabled && times >= promoConfig.showKiipInterval) {
            spinTutorial.showOfferWall();
            AppPreferences.getInstance().setLuckySpinTimes(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Zero tells any posted offer check that the screen is not visible, unless the spin
        // sentinel is set.
        if (lastShownTime != 5) {
            lastShownTime = 0;
        }

        if (specialOffer != null) {
            specialOffer.setPanelEnabled(false);
        }
        MobclickAgent.onPageEnd("LuckySpinActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Connects PinAd on a worker thread each time the screen starts, before onResume's offer
        // wall call is submitted to the same pool.
        final PinAd pinAd = PinAd.getInstance(this);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                pinAd.connect();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the button animation while the screen is not visible; refreshSpinButton starts it
        // again on resume.
        buttonAnimation.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the panel from this activity and nulls it, so pending offer checks that run
        // later return early.
        if (specialOffer != null) {
            specialOffer.clearActivity();
            specialOffer = null;
        }

        buttonAnimation.stop();
        if (spinRequest != null) {
            spinRequest.cancel();
        }
        if (spinRequest != null) {
            spinRequest.cancel();
        }
        if (extraRequest != null) {
            extraRequest.cancel();
        }
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(homeKeyReceiver);
        if (spinController != null) {
            spinController.releaseAll();
        }
        if (spinLayout != null) {
            spinLayout.stopBlink();
            spinLayout = null;
        }
    }


    /**
     * True when the video manager has at least one video ready.
     */
    private boolean isSpinReady() {
        return spinController.hasReadyVideo();
    }

    /**
     * Sends the reward request for the current prize's key; currentPrize must be non-null here,
     * and each caller checks that first. Replies arrive in onSuccess or onError on this activity.
     */
    private void requestSpin(int playMode, int adMode) {
        // Cleared before the request so onSpinEnd knows that the reply for this spin is still
        // pending.
        rewardReceived = false;

        String userId = UserPreferences.getInstance().getUserId();
        List<String> keys = new ArrayList<>();
        keys.add(currentPrize.rewardKey);
        List<String> rewardInstanceKeys = new ArrayList<>();
        spinRequest = UserApiClient.getInstance().getReward(userId, keys, rewardInstanceKeys, playMode, adMode, this);
    }


    /**
     * Applies a reward reply: records the play, updates the stored wheel data and the coin
     * balance, then schedules the rewards dialog to close if it is already showing.
     */
    @Override
    public void onSuccess(PlayClassicLuckySpinResponse response, ApiCall call) {
        // Set before any checks, so even a failed result counts as received and the dialog does
        // not wait for it.
        rewardReceived = true;
        if (response.result) {
            Analytics.logEvent("lucky_spin", "reward", "succ");

            // Counts the play both in the record and in the counter that drives the offer wall
            // interval checked in onResume.
            AppPreferences.getInstance().recordLuckySpinPlayed();
            int oldTimes = AppPreferences.getInstance().getLuckySpinTimes();
            AppPreferences.getInstance().setLuckySpinTimes(oldTimes + 1);

            // Only the first reward entry is checked, since each request sends one prize key; an
            // empty list skips the state update.
            if (response.rewardList.size() > 0) {
                ClassicLuckySpinReward reward = response.rewardList.get(0);
                if (!reward.result) {
                    IfunApiError exception = new IfunApiError();
                    exception.setErrorCode(reward.errorCode);
                    DialogUtils.showErrorDialog(LuckySpinActivity1.this, exception, null);
                } else {
                    ClassicLuckySpinItem item = response.gameItem;
                    ClassicLuckySpinConfig config = response.gameConfig;
                    List<ClassicLuckySpinPrefetchResultListItem> prizeList = response.prefetchResultList;
                    // Each non-null part of the reply replaces the stored part, so a reply that
                    // omits the prefetched list keeps the old remaining list, and the state is
                    // saved back.
                    ClassicLuckySpin classicLuckySpin = UserPreferences.getInstance().getClassicLuckySpin();
                    if (item != null) {
                        classicLuckySpin.classicLuckySpinItem = item;
                    }
                    if (config != null) {
                        classicLuckySpin.classicLuckySpinConfig = config;
                    }
                    if (prizeList != null) {
                        classicLuckySpin.classicLuckySpinPrefetchResultListItems = prizeList;
                    }
                    UserPreferences.getInstance().setClassicLuckySpin(classicLuckySpin);
                    FullyUserInfo fullyUserInfo = response.fullyUserInfo;
                    if (fullyUserInfo != null) {
                        // The server's coin count replaces the local balance, including the local
                        // coin deduction made on the paid path.
                        UserPreferences.getInstance().setCoins(fullyUserInfo.coins);
                    }
                }
            }
        } else {
            DialogUtils.showErrorDialog(this, new IfunApiError(), null);
        }
        // If the spin already ended and the dialog is up, it is closed 3 s after the reply; if the
        // spin ended first without this reply, onSpinEnd left the closing to this method.
        if (rewardDialog != null && !isFinishing()) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissRewardDialog();
                    }
                }, 3000);
            }
        }
    }

    /**
     * Marks the reply as received so the spin end does not wait, logs the server message, and
     * shows an error dialog for every code except 914.
     */
    @Override
    public void onError(IfunApiError error, ApiCall call) {
        rewardReceived = true;
        Analytics.logEvent("lucky_spin", "reward", error.getServerMessage());
        if (error.getErrorCode() != 914) {
            DialogUtils.showErrorDialog(this, error, null);
        }

        // The same 3 s close as after a success, so a failed reply still lets the rewards dialog
        // and the gallery step run.
        if (rewardDialog != null) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissRewardDialog();
                    }
                }, 3000);
            }
        }
    }

    /**
     * Both replay listener methods do nothing here; the click handler passes its own listener to
     * the dialog.
     */
    @Override
    public void loadCachedOffer() {
    }

    @Override
    public void onVideoChosen() {
    }

    /**
     * Missing stored data allows buying; otherwise any non-zero canBuyExtraPlayTime allows it.
     */
    private boolean canBuyExtraPlay() {
        ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();
        if (spin == null || spin.classicLuckySpinItem == null) {
            return true;
        }
        int canBuy = spin.classicLuckySpinItem.canBuyExtraPlayTime;
        if (canBuy != 0) {
            return true;
        }
        return false;
    }

    /**
     * Defaults to true when the config is missing, so only an explicit false from the stored
     * config turns extra plays off.
     */
    private boolean isExtraPlayEnabled() {
        ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();
        if (spin != null && spin.classicLuckySpinConfig != null) {
            return spin.classicLuckySpinConfig.enableExtraPlayTime;
        }
        return true;
    }

    /**
     * Video path: runs on the UI thread because it is called from the video listener and touches
     * views; it uses the same prize and spin steps as the free path, with request modes 0 and 1.
     */
    private void startSpinFromOffer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fetchNextPrize();
                if (currentPrize != null) {
                    int index = computeRewardIndex();
                    startButton.setEnabled(false);
                    spinInProgress = true;
                    spinView.spinTo(index);
                    if (specialOffer != null) {
                        specialOffer.setPanelEnabled(false);
                        lastShownTime = 5;
                    }
                    SpecialOfferManager.getInstance().requestAd();
                    requestSpin(0, 1);
                } else {
                    showNoCoinsDialog();
                }
                startButton.setEnabled(false);
            }
        });
    }

    /**
     * Shows the remaining cooldown on the start button, first replacing the animated background
     * with a static one.
     */
    private void startCooldownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startButton.setBackgroundResource(R.drawable.luckyspin_btn);

        // Ticks once a second; with 40000 ms left the button shows the formatted time for 40 s,
        // and a zero duration finishes almost at once.
        countDownTimer = new CountDownTimer(getRemainingCooldown(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the milliseconds into whole seconds before formatting,
                // e.g. 39500 ms becomes 39.
                startButton.setText(TimeFormatter.formatDuration((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // On finish the timer restores the animated button through stopCooldownTimer.
                stopCooldownTimer();
            }
        }.start();
    }

    /**
     * Cancels any countdown and restores the button; the dismiss listeners call it so the
     * countdown text disappears with the dialog.
     */
    private void stopCooldownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        refreshSpinButton();
    }

    /**
     * Enables the button unless a spin is running, then restores the animated look; after a
     * home-key press it only clears the flag once.
     */
    private void refreshSpinButton() {
        if (!spinInProgress) {
            startButton.setEnabled(true);
        }
        if (closedByHomeKey) {
            closedByHomeKey = false;
        } else {
            closedByHomeKey = false;
            startButton.setText("");
            // A new background drawable is set, so buttonAnimation is fetched again; onStop and
            // onDestroy stop this newest one.
            startButton.setBackgroundResource(R.drawable.lucky_spin_btn_anim);
            buttonAnimation = (AnimationDrawable) startButton.getBackground();
            buttonAnimation.start();
        }
    }

    /**
     * Takes the head of the stored prefetched list and saves the shortened list, so each prize is
     * used only once. If the list is null or empty, currentPrize becomes null.
     */
    private void fetchNextPrize() {
        currentPrize = null;
        ClassicLuckySpin classicLuckySpin = UserPreferences.getInstance().getClassicLuckySpin();
        if (classicLuckySpin != null && classicLuckySpin.classicLuckySpinPrefetchResultListItems != null && classicLuckySpin.classicLuckySpinPrefetchResultListItems.size() > 0) {
            currentPrize = classicLuckySpin.classicLuckySpinPrefetchResultListItems.remove(0);
            UserPreferences.getInstance().setClassicLuckySpin(classicLuckySpin);
        }
    }

    /**
     * Shown when no prize or free play is available; the button is disabled until the dialog is
     * dismissed, and then enabled only if no spin is running.
     */
    private void showNoCoinsDialog() {
        startButton.setEnabled(false);

        final CoolDownDialog coolDownDialog = new CoolDownDialog(LuckySpinActivity1.this);
        coolDownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopCooldownTimer();
                if (spinInProgress) {
                    startButton.setEnabled(false);
                } else {
                    startButton.setEnabled(true);
                }
            }
        });
        // isDestroyed exists only from API 17, so older versions check only isFinishing before
        // showing the dialog 350 ms later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        coolDownDialog.show();
                    }
                }
            }, 350);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        coolDownDialog.show();
                    }
                }
            }, 350);
        }
    }

    /**
     * Returns -1 when the config or the current prize is missing, or no slot label matches.
     * Otherwise it returns the position of a wheel slot whose label equals the prize.
     */
    private int computeRewardIndex() {
        int index = -1;
        ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();
        if (spin != null && spin.classicLuckySpinConfig != null && currentPrize != null) {
            // The config's reward list is a comma-separated row of slot labels in wheel order; for
            // "10,50,10,100" and a prize "10", the matches are slots 0 and 2.
            String[] splits = TextUtils.split(spin.classicLuckySpinConfig.rewardList, ",");
            List<Integer> offsets = new ArrayList<Integer>();
            for (int i = 0; i < splits.length; i++) {
                if (splits[i].equals(currentPrize.reward)) {
                    offsets.add(i);
                }
            }
            if (!offsets.isEmpty()) {
                // When several slots carry the same label, one is picked at random, so the wheel
                // does not always stop at the same place for that prize.
                index = offsets.get(new Random().nextInt(offsets.size()));
            }
        }
        return index;

    }

    /**
     * Runs when the wheel stops: frees the button, then shows the rewards dialog for the current
     * prize and sets up its close.
     */
    @Override
    public void onSpinEnd(int result) {
        spinInProgress = false;
        // Clears the spin flag before refreshing so the button is enabled again.
        refreshSpinButton();
        startImage.setEnabled(true);
        // The layout's delay time goes back to 500 after a spin; onSpinStart lowers it to 100
        // while spinning.
        if (spinLayout != null) {
            spinLayout.setmDelayTime(500);
        }
        if (currentPrize != null) {
            String credits = getString(R.string.lucky_spin_title);
            // Integer.valueOf needs the prize's reward to be a decimal integer string, or it
            // throws NumberFormatException.
            String desc = getString(R.string.dialog_rewards_desc, Integer.valueOf(currentPrize.reward), credits);
            rewardDialog = new RewardsDialog(LuckySpinActivity1.this, Integer.valueOf(currentPrize.reward), desc);
            // Dismissing the dialog, by the user or by dismissRewardDialog, opens the reward
            // gallery screen.
            rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    openRewardGallery();
                }
            });
            if (!isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!isDestroyed()) {
                        rewardDialog.show();
                        // If the reply has not come yet, the dialog shows progress and the reply
                        // handler schedules the close; otherwise the close is scheduled here, 3 s
                        // from now.
                        if (!rewardReceived) {
                            rewardDialog.setProgressVisible(true);
                        } else {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissRewardDialog();
                                    }
                                }, 3000);
                            }
                        }
                    }
                } else {
                    rewardDialog.show();
                    if (!rewardReceived) {
                        rewardDialog.setProgressVisible(true);
                    } else {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissRewardDialog();
                                }
                            }, 3000);
                        }
                    }
                }
            }
        }

    }

    /**
     * Called by the wheel when its animation starts; it passes the delay and the start and end
     * angles to the gear animator so the gears turn with the wheel.
     */
    @Override
    public void onSpinStart(long delay, float fromDegree, float toDegree) {
        spinInProgress = true;
        gearAnimator.animateSpin(delay, fromDegree, toDegree);
        if (spinLayout != null) {
            spinLayout.setmDelayTime(100);
        }
    }

    /**
     * Posts the refresh event, opens the gallery with the prize from currentPrize, and sends a
     * tracking event with the prize amount as the score.
     */
    private void openRewardGallery() {
        EventBus.getDefault().post(new Spacer());
        Intent intent = new Intent(appContext, RewardGoalGalleryActivity.class);
        intent.putExtra("REWARD_DATA_INTENT_EXTRA_KEY", new RewardGoalGalleryAdapter.RewardData(
                appContext.getString(R.string.lucky_spin_title),
                currentPrize.reward,
                appContext.getString(R.string.lucky_spin_title)
        ));

        appContext.startActivity(intent);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("af_content_type", getString(R.string.lucky_spin_title));
        // As in onSpinEnd, the reward string must parse as an integer.
        map.put("af_score", Integer.valueOf(currentPrize.reward));
        AppsFlyerLib.getInstance().trackEvent(appContext, "game", map);
    }

    /**
     * Closes the rewards dialog once, then restarts the special-offer clock and schedules a panel
     * check 10 ms later.
     */
    private void dismissRewardDialog() {
        if (rewardDialog != null && !isFinishing()) {
            try {
                rewardDialog.closeDialog();
                rewardDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replacing the spin sentinel with the current time lets offers show again; the check
        // posted next waits only 10 ms, so at that point the elapsed time is past the delay.
        lastShownTime = System.currentTimeMillis();
        scheduleSpecialOffer(10);
    }
}
