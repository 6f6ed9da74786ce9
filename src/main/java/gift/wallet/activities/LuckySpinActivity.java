/*
 * Runs a lucky-spin wheel screen. A tap on the start button takes the next server-prefetched
 * result from stored preferences, spins the wheel to a slot showing that prize, and asks the
 * server to grant it through requestSpin. The onSuccess and onError callbacks then update the
 * stored spin state and coins and close the reward dialog. When no free spin is left, a replay
 * dialog offers spending coins or watching a video; on the video path the video plays at spin end
 * and the reward dialog waits until it closes. A special-offer panel is disabled while a spin runs
 * and is rescheduled through lastShowTime once the reward dialog closes. Lifecycle methods load
 * video ads, run ad SDK calls on a small thread pool, and cancel requests and release receivers on
 * destroy.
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
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.brivenor.yuxiaoqing.pinad.PinAd;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.device.DialogUtils;
import gift.wallet.device.ImageUtils;
import gift.wallet.device.NetworkUtils;
import gift.wallet.device.TimeFormatter;
import gift.wallet.modules.ads.config.OfferWallConfig;
import gift.wallet.modules.ads.config.VideoAdsConfig;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.ads.vungle.BaseVideo;
import gift.wallet.modules.ads.vungle.VideoProviderManager;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.result.Spacer;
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


import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity serves as the ApiCallback for its own reward request and as the wheel's animation
 * listener (onSpinStart, onSpinEnd). Its own ReplayListener methods are empty; the replay dialog
 * built in the start-button handler gets a separate anonymous listener instead.
 */
public class LuckySpinActivity extends BaseActivity implements ApiCallback<PlayClassicLuckySpinResponse>, LuckySpinView.SpinAnimationListener, LuckySpinReplayDialog.ReplayListener {
    private LuckySpinLayout spinLayout;
    private LuckySpinView spinView;
    private ImageView startImage;
    private Button startButton;
    /**
     * Set to false by requestSpin and to true by onSuccess or onError. showRewardDialog reads it
     * to choose between showing a progress indicator and scheduling the 3-second auto-dismiss
     * itself.
     */
    private boolean resultReceived = false;
    /**
     * Handle of the most recent reward request, cancelled in onDestroy so a late callback does not
     * reach a destroyed screen.
     */
    ApiCall spinRequest;
    ApiCall prefetchRequest;
    /**
     * Holds the reward dialog being shown. dismissRewardDialog sets it back to null after closing
     * it, so later delayed dismiss runnables find nothing to close.
     */
    RewardsDialog rewardDialog;
    /**
     * Set to this in onCreate; the offer scheduler and the video toast check it for null before
     * use.
     */
    private Context context2 = null;
    /**
     * Remote video config; onPostResume loads video ads only when it is non-null and enabled.
     */
    VideoAdsConfig settings;
    OfferWallConfig rewardManager;
    /**
     * Created in onActivityReady. Until then, scheduleSpecialOffer and the delayed reward-dialog
     * dismissals post nothing.
     */
    Handler handler = null;
    /**
     * True only after the user picks the video option in the replay dialog. onSpinEnd then shows a
     * video instead of the reward dialog, and onVideoClosed resets it and shows the dialog.
     */
    private boolean watchVideo = false;
    protected SpecialOfferPanel specialOfferManager = null;
    /**
     * The first onResume waits 5000 ms before checking the special offer. After that it is set to
     * 10, so later resumes check almost at once.
     */
    private int delayMillis = 5 * 1000;
    /**
     * Three worker threads that run the PinAd connect and offer-wall calls off the main thread.
     */
    protected ExecutorService executor = Executors.newFixedThreadPool(3);
    // 5 marks that the special offer stays suppressed after a spin was started
    protected long lastShowTime = 0;
    SpinAnimator gearAnimator;
    /**
     * True from the spin start until onSpinEnd. resetButton and the dialog dismiss listeners read
     * it to keep the start button disabled during a spin.
     */
    private boolean spinInProgress = false;
    /**
     * Set by HomeKeyReceiver when the home key closes system dialogs; the next resetButton call
     * consumes it and skips its work once.
     */
    private boolean homeKeyPressed = false;
    /**
     * At most one countdown runs at a time: startCountdown cancels any previous timer before
     * creating a new one.
     */
    private CountDownTimer cooldownTimer;
    private ImageView extraCoinsButton;
    private AnimationDrawable buttonAnimation;
    private ImageView blueGear;
    private ImageView yellowGear;
    /**
     * Makes the delayed video preload in onPostResume happen only on the first resume of this
     * instance.
     */
    private boolean postResumeHandled;
    private VideoProviderManager videoAdManager;
    private OfferWallManager offerwallManager;
    /**
     * The prefetched result for the spin under way. pollPrefetchItem sets it; pickRewardIndex,
     * requestSpin, showRewardDialog and openRewardGallery read it. It stays set until the next
     * poll.
     */
    private ClassicLuckySpinPrefetchResultListItem currentPrize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckyspin);
        // Attaches the offer panel to the layout that was just set, starting disabled.
        showSpecialOffer(R.layout.activity_luckyspin);
        context2 = this;
        // Order matters here. onActivityReady creates the handler and the video manager, and
        // onDataReady looks up the views. onRefreshed then sizes those views and sets their click
        // listeners, so running it first would dereference null views.
        onActivityReady();
        onDataReady();
        onRefreshed();
        Analytics.logEvent("lucky_spin", "action", "show");

        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS to detect the home key; unregistered in
        // onDestroy.
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, intentFilter);
    }

    /**
     * A layout id of 0 creates no panel and leaves specialOfferManager null, which every later use
     * of the panel checks for.
     */
    protected void showSpecialOffer(final int contentview) {
        if (contentview != 0) {
            specialOfferManager = new SpecialOfferPanel();
            specialOfferManager.setFullHeight(false);
            specialOfferManager.attachContentLayout(this, contentview);
            specialOfferManager.setPanelEnabled(false);
        }
    }

    /**
     * Posts a single check to run delay_duration ms later, not a repeating one. Conditions are
     * re-read when it runs, so a pause (which sets lastShowTime to 0) or a spin start in between
     * suppresses the show without removing the runnable. Example: resume at time T with a delay of
     * 5000; at T+5000 the elapsed time is 5000 ≥ 5000, so the panel may open.
     */
    protected void scheduleSpecialOffer(final int delay_duration) {
        if (handler != null) {
            final String codeClassName = getClass().getSimpleName();
            this.handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    final long t_current = System.currentTimeMillis();
                    // Needs a recorded time, the full delay elapsed, and no spin-start marker.
                    if (lastShowTime != 0 && t_current - lastShowTime >= delay_duration && lastShowTime != 5) {
                        // Also needs the PinAd offer store to be non-empty and to pass the random
                        // gate in shouldShowOffer.
                        if (specialOfferManager != null && context2 != null
                                && (!PinAd.getInstance(context2).isEmpty() && shouldShowOffer())) {
                            // The panel is enabled and starts flipping only if the offer page, its
                            // data and its view all exist; otherwise it stays disabled.
                            if (PinAd.getInstance(context2).getOfferWallPage() != null
                                    && PinAd.getInstance(context2).getOfferWallPage().getOfferData() != null
                                    && PinAd.getInstance(context2).getOfferWallPage().getOfferView() != null) {

                                if (codeClassName != null) {
                                    Analytics.logEvent("special_offer", "showstring", LuckySpinActivity.this.getClass().getSimpleName());
                                }
                                specialOfferManager.setContentLoaded(false);
                                specialOfferManager.setPanelEnabled(true);
                                specialOfferManager.startFlipping();
                            } else
                                specialOfferManager.setPanelEnabled(false);
                        }
                    }
                }
            }, delay_duration);
        }

    }

    /**
     * Math.random returns a value in [0, 1), so this is true for about 70% of calls. For example,
     * 0.25 gives false and 0.8 gives true.
     */
    private boolean shouldShowOffer() {
        double prob = Math.random();
        return prob > .3;
    }

    @Override
    protected void setupViews() {
        toolbar.setBackVisible(true);
        toolbar.setTitleRes(R.string.lucky_spin_title);
    }

    @Override
    protected void onActivityReady() {
        super.onActivityReady();
        handler = new Handler();
        settings = RemoteConfigManager.getInstance().getVideoSandwitchConfig();
        videoAdManager = new VideoProviderManager(this, settings, new BaseVideo.VideoListener() {
            @Override
            public void onVideoLoaded(BaseVideo video) {
            }

            @Override
            public void onVideoOpened(BaseVideo video) {
            }

            @Override
            public void onVideoClosed(BaseVideo video) {
                // Clearing the flag means the next spin end goes straight to the reward dialog.
                // The dialog is posted 100 ms later on the handler, not shown inside the callback.
                watchVideo = false;
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRewardDialog();
                        }
                    }, 100);
                }
            }

            @Override
            public void onVideoClicked(BaseVideo video) {
            }

            @Override
            public void onVideoError(BaseVideo video) {
            }

        });
        rewardManager = RemoteConfigManager.getInstance().getNewOfferwallsSandwitchConfig();

        // Shared singleton; a provider is chosen on each extra-coins click, and it is released in
        // onDestroy.
        offerwallManager = OfferWallManager.getInstance();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Only the first resume preloads videos, 300 ms after resume. A fresh Handler is used
        // here, so this step does not depend on the field handler.
        if (!postResumeHandled) {
            postResumeHandled = true;
            new Handler().postDelayed((new Runnable() {
                @Override
                public void run() {
                    if (settings != null && settings.enabled) {
                        videoAdManager.loadAll();
                    }
                }
            }), 300);
        }
    }

    @Override
    protected void onDataReady() {
        super.onDataReady();
        spinLayout = (LuckySpinLayout) findViewById(R.id.lucky_spin_layout);
        // The wheel border blinks from the start; onSpinStart and onSpinEnd change its interval.
        spinLayout.startBlink();
        spinView = (LuckySpinView) findViewById(R.id.lucky_spin_view);
        // Registers this activity to receive onSpinStart and onSpinEnd from the wheel.
        spinView.setmAnimationListener(this);
        startImage = (ImageView) findViewById(R.id.lucky_spin_start_iv);
        startButton = (Button) findViewById(R.id.lucky_spin_start_btn);
        extraCoinsButton = (ImageView) findViewById(R.id.lucky_spin_get_extra_coins);
        // The cast requires the start button's layout background to be an AnimationDrawable.
        buttonAnimation = (AnimationDrawable) startButton.getBackground();
        blueGear = (ImageView) findViewById(R.id.gear_blue);
        yellowGear = (ImageView) findViewById(R.id.gear_yellow);
        // The gear animator keeps both gear images and turns them in step with the wheel in
        // onSpinStart.
        gearAnimator = new SpinAnimator(this, blueGear, yellowGear);
    }

    @Override
    protected void onRefreshed() {
        super.onRefreshed();
        // resize wheels
        spinLayout.post(new Runnable() {
            @Override
            public void run() {

                int screenHeight = getWindow().getDecorView().getHeight();
                int screenWidth = getWindow().getDecorView().getWidth();
                // Wheel side is the shorter window side minus 10 dp on each edge. Example: a
                // 1080x1920 window at density 3 gives 1080 - 30*2 = 1020 px, so wheelSize is 510.
                int maxLength = (Math.min(screenWidth, screenHeight) - ImageUtils.dpToPx(LuckySpinActivity.this, 10.0F) * 2);
                int wheelSize = maxLength / 2;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spinLayout.getLayoutParams();
                params.width = maxLength;
                params.height = maxLength;
                spinLayout.setLayoutParams(params);

                // The inner wheel is 28 dp smaller on each side. Continuing the example: 1020 -
                // 84*2 = 852 px.
                int innerSize = maxLength - ImageUtils.dpToPx(LuckySpinActivity.this, 28.0F) * 2;
                params = (RelativeLayout.LayoutParams) spinView.getLayoutParams();
                params.height = innerSize;
                params.width = innerSize;
                spinView.setLayoutParams(params);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startImage.getLayoutParams();
                // Shifts the start image down by half the wheel and up by half its own height,
                // centering it vertically on the wheel. Example: margin 0, wheelSize 510, image
                // height 200 gives a new margin of 410.
                layoutParams.topMargin += wheelSize;
                layoutParams.topMargin -= startImage.getHeight() / 2;
                startImage.setLayoutParams(layoutParams);

                // Forces a new layout pass so the changed sizes take effect.
                getWindow().getDecorView().requestLayout();
            }
        });
        // Chooses one of three paths: a free spin, a paid or video replay when extra plays are
        // allowed, or the cooldown dialog.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpecialOfferManager.getInstance().requestAd();
                // Resets the flag so a free or coin spin goes straight to the reward dialog at
                // spin end, not to a video.
                watchVideo = false;

                spinView.resetAngle();

                // With no free spin, the cooldown dialog shows when extra plays are disabled. The
                // replay dialog shows only when extra plays are enabled and can be bought;
                // otherwise neither dialog shows.
                if (!isFreeSpinAvailable()) {
                    if (!isExtraPlayEnabled()) {
                        showNoSpinDialog();
                    } else {
                        if (canBuyExtraPlay()) {
                            // The dialog is told whether a video ad is loaded, so it can offer the
                            // video choice accordingly.
                            final LuckySpinReplayDialog dialog = new LuckySpinReplayDialog(LuckySpinActivity.this, isVideoReady(), new LuckySpinReplayDialog.ReplayListener() {
                                @Override
                                public void loadCachedOffer() {

                                    Analytics.logEvent("lucky_spin", "action", "spend_coins_to_play");
                                    pollPrefetchItem();
                                    if (currentPrize != null) {
                                        int rewardIndex = pickRewardIndex();
                                        if (specialOfferManager != null) {
                                            specialOfferManager.setPanelEnabled(false);
                                            lastShowTime = 5;
                                        }
                                        startButton.setEnabled(false);
                                        spinInProgress = true;
                                        spinView.spinTo(rewardIndex);
                                        SpecialOfferManager.getInstance().requestAd();
                                        requestSpin(1, 1);
                                    } else {
                                        showNoSpinDialog();
                                    }
                                    startButton.setEnabled(false);
                                    // Deducts the extra-play cost from the stored coins locally
                                    // and posts a Spacer event. If the later onSuccess carries
                                    // fullyUserInfo, it overwrites the coins with the server's
                                    // value.
                                    ClassicLuckySpin luckySpin = UserPreferences.getInstance().getClassicLuckySpin();
                                    int currentCoins = UserPreferences.getInstance().getCoins();
                                    if (luckySpin != null && luckySpin.classicLuckySpinConfig != null) {
                                        UserPreferences.getInstance().setCoins(currentCoins - luckySpin.classicLuckySpinConfig.coinCostForExtraPlayTime);
                                        EventBus.getDefault().post(new Spacer());

                                    }
                                }

                                @Override
                                public void onVideoChosen() {
                                    watchVideo = true;
                                    Analytics.logEvent("lucky_spin", "action", "watch_video_to_play");
                                    if (context2 != null) {
                                        Toast.makeText(context2, context2.getResources().getString(R.string.luckspin_tell_user_video_will_play), Toast.LENGTH_SHORT).show();
                                    }
                                    spinAfterVideo();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            // The second check decides the final state. A result of 1 or 2 leaves
                            // the button disabled; any other result enables it, whatever the spin
                            // flag set just before.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    stopCountdown();
                                    if (!spinInProgress) {
                                        startButton.setEnabled(true);
                                    } else {
                                        startButton.setEnabled(false);
                                    }
                                    // 1 and 2 mean the user chose to replay with coins or a video
                                    if (dialog.getResult() == 1 || dialog.getResult() == 2) {
                                        startButton.setEnabled(false);
                                    } else startButton.setEnabled(true);
                                }
                            });
                            // The button stays disabled while the replay dialog is pending, which
                            // is shown 350 ms later.
                            startButton.setEnabled(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    dialog.show();
                                }
                            }, 350);
                        }
                    }
                    // Runs on every no-free-spin path and shows the remaining cooldown on the
                    // button.
                    startCountdown();
                } else {
                    // Free-spin path: the same spin steps as the coin path, but sends
                    // requestSpin(0, 0).
                    pollPrefetchItem();
                    if (currentPrize != null) {
                        int rewardIndex = pickRewardIndex();
                        if (specialOfferManager != null) {
                            specialOfferManager.setPanelEnabled(false);
                            lastShowTime = 5;
                        }
                        startButton.setEnabled(false);
                        spinInProgress = true;
                        spinView.spinTo(rewardIndex);
                        SpecialOfferManager.getInstance().requestAd();
                        requestSpin(0, 0);
                    } else {
                        showNoSpinDialog();
                    }
                    // The button stays disabled even when no prize was found; the cooldown
                    // dialog's dismiss listener enables it again.
                    startButton.setEnabled(false);
                }

            }
        });

        extraCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (offerwallManager != null) {
                    // Chooses TRIALPAY when the device is rooted or the proxy status differs from
                    // the fixed expected string, and SUPERSONIC otherwise.
                    if (DeviceInfo2.isRooted() || !DeviceInfo2.getVpnProxyStatus().equals("Without_NetHelper")) {
                        offerwallManager.init(OfferWallManager.OfferWallProvider.TRIALPAY);
                    } else {
                        offerwallManager.init(OfferWallManager.OfferWallProvider.SUPERSONIC);
                    }

                    Analytics.logEvent("lucky_spin", "action", "click_extra_coins");
                }
            }
        });
    }

    /**
     * Clamps a negative remainder to 0. For example, -5000 becomes 0, so the countdown finishes at
     * once and calls stopCountdown.
     */
    private long getCoolDownTime() {
        long cooldown = getRemainingCoolDown();
        return cooldown >= 0 ? cooldown : 0;
    }

    /**
     * A free spin exists when stacked plays remain or the cooldown has run out. Missing spin data
     * makes getRemainingCoolDown return 0, so the result is then true.
     */
    private boolean isFreeSpinAvailable() {
        ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();
        return (spin != null && spin.classicLuckySpinItem != null && spin.classicLuckySpinItem.availableStackTimes > 0) || getRemainingCoolDown() <= 0;
    }

    /**
     * Subtracts the time elapsed since the stored save time from the server's cooldown, which is
     * given in seconds. Example: a 600 s cooldown saved 200,000 ms ago leaves 600,000 - 200,000 =
     * 400,000 ms; the value goes negative once the cooldown has passed.
     */
    private long getRemainingCoolDown() {
        ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();
        if (spin == null || spin.classicLuckySpinItem == null) {
            return 0;
        }
        long cooldownMilis = UserPreferences.getInstance().getClassicLuckySpin().classicLuckySpinItem.coolDownRemainTime * 1000L;
        long saveTime = UserPreferences.getInstance().getLuckySpinCooldownSaveTime();
        return cooldownMilis - (Calendar.getInstance().getTimeInMillis() - saveTime);
    }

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
        if (!spinView.isSpinning()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the start button's animated background unless the home-key flag makes
        // resetButton skip this once.
        resetButton();
        MobclickAgent.onPageStart("LuckySpinActivity"); // 手动统计页面("LuckySpinActivity"为页面名称，可自定义)
        MobclickAgent.onResume(this);
        if (specialOfferManager != null) {
            specialOfferManager.setPanelEnabled(false);
        }
        // Starts the delay for scheduleSpecialOffer from now, unless a spin start has marked the
        // offer as suppressed.
        if (lastShowTime != 5) {
            lastShowTime = System.currentTimeMillis();
        }
        // Runs the PinAd offer-wall call on the worker pool, not the main thread.
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                PinAd.getInstance(LuckySpinActivity.this).showOfferWall_WV(true);
            }
        });
        scheduleSpecialOffer(delayMillis);
        delayMillis = 10;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zeroing the time makes any pending offer check do nothing while paused; the suppression
        // marker is kept.
        if (lastShowTime != 5) {
            lastShowTime = 0;
        }
        if (specialOfferManager != null) {
            specialOfferManager.setPanelEnabled(false);
        }
        MobclickAgent.onPageEnd("LuckySpinActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects the ad SDK on the worker pool each time the screen starts.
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
        // Stops the button animation while the screen is hidden; resetButton in onResume starts it
        // again.
        buttonAnimation.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (specialOfferManager != null) {
            specialOfferManager.clearActivity();
            specialOfferManager = null;
        }
        buttonAnimation.stop();
        if (spinRequest != null) {
            spinRequest.cancel();
        }
        if (spinRequest != null) {
            spinRequest.cancel();
        }
        if (prefetchRequest != null) {
            prefetchRequest.cancel();
        }
        // Matches the registration in onCreate; the receiver must not stay registered after the
        // activity is gone.
        unregisterReceiver(homeKeyReceiver);
        if (videoAdManager != null) {
            videoAdManager.releaseAll();
        }
        if (spinLayout != null) {
            spinLayout.stopBlink();
            spinLayout = null;
        }
        if (offerwallManager != null) {
            offerwallManager.release();
        }

    }

    private boolean isVideoReady() {
        if (videoAdManager.hasReadyVideo()) {
            return true;
        }
        return false;
    }

    /**
     * Sends the current prize's rewardKey as a one-element list with an empty second list, and
     * routes the result to onSuccess or onError. The flags per caller are free (0, 0), coins (1,
     * 1) and video (0, 1). All three callers check that currentPrize is non-null first.
     */
    private void requestSpin(int byReward, int byVideo) {
        resultReceived = false;
        String userId = UserPreferences.getInstance().getUserId();
        List<String> cardRewardKeyList = new ArrayList<>();
        cardRewardKeyList.add(currentPrize.rewardKey);
        ArrayList<String> cardCutRewardKeyList = new ArrayList<>();
        spinRequest = UserApiClient.getInstance().getReward(userId, cardRewardKeyList, cardCutRewardKeyList, byReward, byVideo, this);
    }

    @Override
    public void onSuccess(PlayClassicLuckySpinResponse playClassicLuckySpinResponse, ApiCall call) {
        resultReceived = true;
        if (playClassicLuckySpinResponse.result) {
            Analytics.logEvent("lucky_spin", "reward", "succ");
            AppPreferences.getInstance().recordLuckySpinPlayed();
            if (playClassicLuckySpinResponse.rewardList.size() > 0) {
                ClassicLuckySpinReward reward = playClassicLuckySpinResponse.rewardList.get(0);
                if (!reward.result) {
                    IfunApiError error = new IfunApiError();
                    error.setErrorCode(reward.errorCode);
                    DialogUtils.showErrorDialog(this, error, null);
                } else {

                    ClassicLuckySpinItem item = playClassicLuckySpinResponse.gameItem;
                    ClassicLuckySpinConfig config = playClassicLuckySpinResponse.gameConfig;
                    List<ClassicLuckySpinPrefetchResultListItem> prefetchResultList = playClassicLuckySpinResponse.prefetchResultList;
                    ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();
                    if (item != null) {
                        spin.classicLuckySpinItem = item;
                    }
                    if (config != null) {
                        spin.classicLuckySpinConfig = config;
                    }
                    // Replacing the stored list refills the queue that pollPrefetchItem consumes.
                    if (prefetchResultList != null) {
                        spin.classicLuckySpinPrefetchResultListItems = prefetchResultList;
                    }
                    UserPreferences.getInstance().setClassicLuckySpin(spin);
                    FullyUserInfo info = playClassicLuckySpinResponse.fullyUserInfo;
                    if (info != null) {
                        UserPreferences.getInstance().setCoins(info.coins);
                    }
                }

            }
        } else {
            DialogUtils.showErrorDialog(this, new IfunApiError(), null);
        }
        if (!isFinishing() && rewardDialog != null && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissRewardDialog();

                }
            }, 3000);
        }

    }

    @Override
    public void onError(IfunApiError error, ApiCall call) {
        resultReceived = true;
        Analytics.logEvent("lucky_spin", "reward", error.getServerMessage());
        if (error.getErrorCode() != 914) {
            DialogUtils.showErrorDialog(this, error, null);
        }
        if (rewardDialog != null && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissRewardDialog();

                }
            }, 3000);
        }
    }

    @Override
    public void loadCachedOffer() {

    }

    @Override
    public void onVideoChosen() {

    }

    /**
     * Missing spin data counts as purchasable; otherwise a nonzero canBuyExtraPlayTime allows the
     * purchase.
     */
    private boolean canBuyExtraPlay() {
        ClassicLuckySpin luckySpin = UserPreferences.getInstance().getClassicLuckySpin();
        return luckySpin == null || luckySpin.classicLuckySpinItem == null || luckySpin.classicLuckySpinItem.canBuyExtraPlayTime != 0;
    }

    /**
     * Missing data or config counts as enabled; otherwise the config flag decides.
     */
    private boolean isExtraPlayEnabled() {
        ClassicLuckySpin luckySpin = UserPreferences.getInstance().getClassicLuckySpin();
        return luckySpin == null || luckySpin.classicLuckySpinConfig == null || luckySpin.classicLuckySpinConfig.enableExtraPlayTime;
    }

    /**
     * Runs on the UI thread. It uses the same spin steps as the free path but sends requestSpin(0,
     * 1).
     */
    private void spinAfterVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pollPrefetchItem();
                if (currentPrize != null) {
                    int rewardIndex = pickRewardIndex();
                    startButton.setEnabled(false);
                    spinInProgress = true;
                    spinView.spinTo(rewardIndex);
                    if (specialOfferManager != null) {
                        specialOfferManager.setPanelEnabled(false);
                        lastShowTime = 5;
                    }
                    SpecialOfferManager.getInstance().requestAd();
                    requestSpin(0, 1);
                } else {
                    showNoSpinDialog();
                }
                startButton.setEnabled(false);
            }
        });
    }

    private void startCountdown() {
        if (cooldownTimer != null) {
            cooldownTimer.cancel();
        }

        // Swaps the animated background for a static one so the countdown text is visible.
        startButton.setBackgroundResource(R.drawable.luckyspin_btn);


        // Ticks every 1000 ms and shows whole seconds. Example: 65,400 ms left gives 65 s passed
        // to formatDuration.
        cooldownTimer = new CountDownTimer(getCoolDownTime(), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                startButton.setText(TimeFormatter.formatDuration((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                stopCountdown();

            }
        }.start();
    }

    private void stopCountdown() {
        if (cooldownTimer != null) {
            cooldownTimer.cancel();
        }

        // resetButton restores the animated background and clears the countdown text.
        resetButton();
    }

    private void resetButton() {
        if (homeKeyPressed) {
            // skip one reset after the home key was pressed
            homeKeyPressed = false;
        } else {
            // Clears the countdown text and restores the animated background. buttonAnimation is
            // read again because setBackgroundResource installs a new drawable. The button is
            // enabled only when no spin is running.
            homeKeyPressed = false;

            startButton.setText("");
            startButton.setBackgroundResource(R.drawable.lucky_spin_btn_anim);
            buttonAnimation = (AnimationDrawable) startButton.getBackground();

            buttonAnimation.start();
            if (!spinInProgress) {
                startButton.setEnabled(true);
            }
        }
    }

    /**
     * Takes the head of the prefetched result list and stores the shortened list, so the same
     * result is not used for two spins. When the list is empty or missing, currentPrize becomes
     * null.
     */
    private void pollPrefetchItem() {
        currentPrize = null;
        ClassicLuckySpin luckySpin = UserPreferences.getInstance().getClassicLuckySpin();
        if (luckySpin != null && luckySpin.classicLuckySpinPrefetchResultListItems != null && luckySpin.classicLuckySpinPrefetchResultListItems.size() > 0) {

            currentPrize = luckySpin.classicLuckySpinPrefetchResultListItems.remove(0);
            // Saving the spin persists the shortened list, so the removed item is not handed out
            // again after a restart.
            UserPreferences.getInstance().setClassicLuckySpin(luckySpin);
        }
    }

    private void showNoSpinDialog() {
        // The button stays disabled while the dialog is pending. The dismiss listener stops the
        // caller's countdown and enables the button unless a spin is running.
        startButton.setEnabled(false);
        final CoolDownDialog dialog = new CoolDownDialog(this);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopCountdown();
                if (spinInProgress) {
                    startButton.setEnabled(false);
                } else {
                    startButton.setEnabled(true);
                }
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 350);
    }

    /**
     * Picks the wheel slot that shows the prefetched prize. rewardList is a comma-separated list
     * of slot values. When several slots carry the same value, one is chosen at random: for
     * "10,50,10,100" and a prize of "10", the result is 0 or 2. Returns -1 when the config or the
     * prize is missing, or no slot matches; spinTo then picks a random angle.
     */
    private int pickRewardIndex() {

        ClassicLuckySpin luckySpin = UserPreferences.getInstance().getClassicLuckySpin();
        if (luckySpin != null && luckySpin.classicLuckySpinConfig != null && currentPrize != null) {

            String[] rewardList = TextUtils.split(luckySpin.classicLuckySpinConfig.rewardList, ",");
            List<Integer> rewardIndexes = new ArrayList<>();
            for (int i = 0; i < rewardList.length; i++) {
                if (rewardList[i].equals(currentPrize.reward)) {
                    rewardIndexes.add(i);
                }
            }
            if (rewardIndexes.isEmpty()) {
                return -1;
            }
            int myIndex = rewardIndexes.get(new Random().nextInt(rewardIndexes.size()));
            return myIndex;
        }
        return -1;
    }

    @Override
    public void onSpinEnd(int luckyIndex) {
        // Slows the border blink back to 500 from the 100 set at spin start.
        spinInProgress = false;
        startImage.setEnabled(true);
        resetButton();
        spinLayout.setmDelayTime(500);
        // Without a network connection, neither the video nor the reward dialog is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (watchVideo) {
                videoAdManager.showFirstReady();
            } else {
                showRewardDialog();
            }
        }
    }

    /**
     * Does nothing without a current prize. The reward string is parsed with Integer.valueOf, so a
     * non-numeric value throws. Closing the dialog opens the reward gallery.
     */
    private void showRewardDialog() {

        if (currentPrize != null) {
            String s = getString(R.string.dialog_rewards_desc, Integer.valueOf(currentPrize.reward), getString(R.string.lucky_spin_title));
            rewardDialog = new RewardsDialog(this, Integer.valueOf(currentPrize.reward), s);
            rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    openRewardGallery();
                }
            });
            HashMap<String, Object> afRewards = new HashMap<>();
            afRewards.put("af_content_type", getString(R.string.lucky_spin_title));
            afRewards.put("af_score", Integer.valueOf(currentPrize.reward));
            AppsFlyerLib.getInstance().trackEvent(context2, "game", afRewards);
            // Stops before showing the dialog if the activity is finishing. On API 17 and above it
            // also checks isDestroyed, which exists only from that level.
            if (isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 17) {
                if (isDestroyed() == false) {
                    rewardDialog.show();
                    // While the server reply is pending, a progress indicator shows and onSuccess
                    // or onError schedules the close. If the reply has already arrived, the close
                    // is scheduled here after 3 s.
                    if (resultReceived == false) {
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
                if (resultReceived == false) {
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


    @Override
    public void onSpinStart(long totalDelay, float currentAngle, float destinationAngle) {
        // Turns the gears over the whole spin, from the current angle to the destination angle,
        // and speeds the blink to 100.
        spinInProgress = true;
        gearAnimator.animateSpin(totalDelay, currentAngle, destinationAngle);
        spinLayout.setmDelayTime(100);
    }

    /**
     * Called when the reward dialog is dismissed. It reads currentPrize, which stays set until the
     * next poll, and passes the reward to the gallery under the intent extra key.
     */
    private void openRewardGallery() {
        EventBus.getDefault().post(new Spacer());

        Intent intent = new Intent(context2, RewardGoalGalleryActivity.class);
        RewardGoalGalleryAdapter.RewardData rewardData = new RewardGoalGalleryAdapter.RewardData(
                context2.getString(R.string.lucky_spin_title),
                currentPrize.reward,
                context2.getString(R.string.lucky_spin_title));
        intent.putExtra("REWARD_DATA_INTENT_EXTRA_KEY", rewardData);
        context2.startActivity(intent);
    }

    /**
     * If closing throws, the exception is printed and rewardDialog is kept. Setting lastShowTime
     * to now also clears the spin-start marker, so the check posted for 10 ms later passes its
     * time condition.
     */
    private void dismissRewardDialog() {
        if (rewardDialog != null) {
            if (!isFinishing()) {
                try {
                    rewardDialog.closeDialog();
                    rewardDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        lastShowTime = System.currentTimeMillis();
        scheduleSpecialOffer(10);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private HomeKeyReceiver homeKeyReceiver;

    /**
     * The system broadcast carries a "reason" extra. Only the "homekey" value sets the flag that
     * makes the next resetButton skip once.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");

                if ("homekey".equals(reason)) {
                    homeKeyPressed = true;
                }
            }
        }
    }
}
