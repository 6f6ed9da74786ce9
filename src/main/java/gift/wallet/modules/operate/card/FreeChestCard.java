/*
 * Card for a timed free chest. When cached data shows the cooldown is over, a tap plays the chest
 * through UserApiClient, shows the reward and restarts a cooldown countdown on the card. The card
 * moves between three modes: FREE_CHEST (open chest, animated), COUNTING (title shows the time
 * left) and APP_OF_DAY (the card becomes an offer wall link when the remote config allows multiple
 * actions). onClick reads the mode to decide what a tap does. The inner ChestTimer works out the
 * time left from stored cooldown seconds and a saved timestamp, and its ticks change the mode.
 * bind must run before ticks can update the view, and release stops the timer, the animation and
 * the loading dialog.
 */
package gift.wallet.modules.operate.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.activities.RewardGoalGalleryActivity;
import gift.wallet.device.TimeFormatter;
import gift.wallet.modules.ModuleManager;
import gift.wallet.modules.animation.AnimationFactory;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.OperationConfig;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.entity.game.ClassicChestForTime;
import gift.wallet.modules.ifunapi.response.PlayClassicChestResponse;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.operate.OperateManager;
import gift.wallet.modules.result.Listener;
import gift.wallet.modules.result.Spacer;
import gift.wallet.modules.result.Token;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.rewardgoalgallery.adapter.RewardGoalGalleryAdapter;
import gift.wallet.views.ads.CoolDownDialog;
import gift.wallet.views.ads.LoadingDialog;
import gift.wallet.views.bonus.RewardsDialog;
import gift.wallet.views.holders.TaskOperateViewHolder;

import java.util.Calendar;
import java.util.HashMap;

public class FreeChestCard extends OperateCard {
    /**
     * Created on the first tap that plays the chest and reused on later taps; release dismisses
     * it.
     */
    private LoadingDialog loadingDialog;
    private RewardsDialog rewardDialog = null;
    /**
     * Reward change from the last successful play, as text; openRewardGallery passes it to the
     * gallery screen.
     */
    private String rewardAmount = null;
    private ChestTimer chestTimer;
    /**
     * Current face of the card. It starts as FREE_CHEST and changes only in showAppOfDay,
     * showCountdown and showChestReady.
     */
    private ChestMode mode;
    private static String chestKey = "FreeChestForTime";

    /**
     * Operation config for this card type fetched from RemoteConfigManager, separate from the
     * local config that buildConfig sets. Only its multiActions flag is read, in the timer ticks,
     * to allow the app-of-the-day face.
     */
    private OperationConfig config2;

    public FreeChestCard(Context context) {
        super(context);

        chestTimer = new ChestTimer(context);

        this.title = context.getString(R.string.operate_free_chest_for_time_title);
        this.description = context.getString(R.string.operate_free_chest_for_time_desc);
        this.iconRes = R.drawable.task_operate_chest_close;
        this.textColor = R.color.operate_free_chest_for_time_text;
        this.backgroundColor = R.color.operate_free_chest_for_time;
        type = OperateManager.CardType.FREE_CHEST_FOR_TIME;
        this.animationType = AnimationFactory.AnimationType.OPERATE_FREE_CHEST_FOR_TIME_ANIMATION;

        ClassicChestForTime chestForTime = UserPreferences.getInstance().getClassicChestForTime();
        // Hidden unless cached chest data and its item exist and the remaining cooldown is zero or
        // below.
        if (chestForTime == null || chestForTime.classicChestForTimeItem == null || chestForTime.classicChestForTimeItem.coolDownRemainTime > 0) {
            this.visible = false;
        }
        mode = ChestMode.FREE_CHEST;

        config2 = RemoteConfigManager.getInstance().getOperationConfig(this.type);

        ModuleManager.getInstance().preloadAll(context);

        if(rewardDialog != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardDialog.closeDialog();
                }
            },3000);
        }
    }

    /**
     * Turns the card into an app-of-the-day entry with new texts, an animation-list image and its
     * own colors. It sets mode to APP_OF_DAY, so the next tap posts a FYBER offer wall event
     * instead of playing the chest.
     */
    private void showAppOfDay() {
        viewHolder.title.setText(context.getString(R.string.operate_app_of_the_day_title));
        viewHolder.content.setText(context.getString(R.string.operate_app_of_the_day_desc));

        this.stopAnimation();
        viewHolder.image.setImageResource(R.drawable.operate_app_of_day_animation_list);

        viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.operate_app_of_day));
        viewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.operate_app_of_day_text));

        mode = ChestMode.APP_OF_DAY;
    }

    /**
     * Shows the time left in the title. The milliseconds are cut to whole seconds before
     * formatting, so 90500 ms becomes 90 seconds. backgroundColor and textColor are used as color
     * values, which holds once bind has parsed the config colors.
     */
    private void showCountdown(long millisUntilFinished) {
        String formattedTime = TimeFormatter.formatDuration((int)(millisUntilFinished / 1000));
        viewHolder.title.setText(context.getString(R.string.chest_next_in, formattedTime));
        viewHolder.content.setText(context.getString(R.string.operate_free_chest_for_time_desc));
        viewHolder.image.setImageResource(R.drawable.task_operate_chest_close);

        viewHolder.cardView.setCardBackgroundColor(backgroundColor);
        viewHolder.title.setTextColor(textColor);

        mode = ChestMode.COUNTING;
    }

    /**
     * Runs when a countdown ends: restores the normal texts with the open chest image, sets mode
     * back to FREE_CHEST and restarts the image animation through loadAd.
     */
    private void showChestReady() {
        viewHolder.title.setText(context.getString(R.string.operate_free_chest_for_time_title));
        viewHolder.content.setText(context.getString(R.string.operate_free_chest_for_time_desc));
        viewHolder.image.setImageResource(R.drawable.task_operate_chest_open);

        viewHolder.cardView.setCardBackgroundColor(backgroundColor);
        viewHolder.title.setTextColor(textColor);

        mode = ChestMode.FREE_CHEST;

        loadAd();
    }

    /**
     * Ready when no timer helper exists or the stored cooldown has run out; show2 uses this to
     * decide whether to start the animation.
     */
    public boolean isChestReady() {
        return chestTimer == null || !chestTimer.isCoolingDown();
    }

    /**
     * Starts the chest animation with no delay; showChestReady also calls it again after each
     * countdown ends.
     */
    @Override
    public void loadAd() {
        animationPlayer = AnimationFactory.getInstance().create(animationType);
        animationPlayer.startWithDelay(context, viewHolder.image, 0);
    }

    /**
     * A stored remaining time of -1, which onFinish writes when a countdown ends, hides the image.
     * Any other value shows the image, stops the animation and starts a countdown, which does
     * nothing when no time is left.
     */
    @Override
    public void onBind(Context context, TaskOperateViewHolder holder) {
        ClassicChestForTime chestForTime = UserPreferences.getInstance().getClassicChestForTime();
        if (chestForTime != null && chestForTime.classicChestForTimeItem.coolDownRemainTime == -1) {
            holder.image.setVisibility(View.INVISIBLE);
        } else {
            holder.image.setVisibility(View.VISIBLE);

            stopAnimation();
            chestTimer.startCountdown();
        }
    }

    public void stopAnimation() {
        if (animationPlayer != null) {
            animationPlayer.stop();
        }
    }

    /**
     * In APP_OF_DAY mode a tap only posts the offer wall event. Otherwise the chest is played only
     * when cached data shows no cooldown left; when the data is missing or still cooling down, a
     * CoolDownDialog opens instead.
     */
    public void onClick() {
        if (mode.equals(ChestMode.APP_OF_DAY)) {
            EventBus.getDefault().post(new Listener(OfferWallManager.OfferWallProvider.FYBER));
        } else {
            ClassicChestForTime chestForTime = UserPreferences.getInstance().getClassicChestForTime();

            if (chestForTime != null && chestForTime.classicChestForTimeItem != null && chestForTime.classicChestForTimeItem.coolDownRemainTime <= 0) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context);
                }
                loadingDialog.show();

                // The request is made with the stored user id, and the loading dialog stays up
                // until a callback hides it.
                UserApiClient.getInstance().playGame(UserPreferences.getInstance().getUserId(), new ApiCallback<PlayClassicChestResponse>() {
                    @Override
                    public void onSuccess(PlayClassicChestResponse response, ApiCall call) {
                        if (response != null) {
                            // A true result means the chest was played: the play record, coins and
                            // chest item are stored, other screens get a Spacer event, and the
                            // cooldown countdown restarts.
                            if (response.result) {
                                AppPreferences.getInstance().recordFreeChestPlayed();
                                UserPreferences.getInstance().setCoins(response.fullyUserInfo.coins);
                                EventBus.getDefault().post(new Spacer());
                                if (response.gameItem != null) {
                                    // The server's new chest item replaces the cached one, so
                                    // later taps and onBind see its cooldown.
                                    chestForTime.classicChestForTimeItem = response.gameItem;
                                    UserPreferences.getInstance().setClassicChestForTime(chestForTime);
                                }
                                stopAnimation();
                                loadingDialog.hide();
                                // Only the first balance record is used. Its change is the amount
                                // shown, saved for the gallery and sent as the AppsFlyer score.
                                if (response.balanceRecords != null && response.balanceRecords.size() > 0) {
                                    String reward_show_message = context.getString(R.string.operate_free_chest_bonus_got, response.balanceRecords.get(0).change);
                                    EventBus.getDefault().post(new Token(reward_show_message));
                                    rewardAmount = String.valueOf(response.balanceRecords.get(0).change);
                                    rewardDialog = new RewardsDialog(context, response.balanceRecords.get(0).change, reward_show_message);
                                    // When the reward dialog closes, whether from the timer or the
                                    // user, the reward gallery screen opens.
                                    rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface arg0) {
                                            openRewardGallery();
                                        }
                                    });
                                    rewardDialog.show();

                                    // Closes the reward dialog 3000 ms after it opens.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            rewardDialog.closeDialog();
                                        }
                                    },3000);

                                    // AppsFlyer game event
                                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                                    eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, type.name());
                                    eventValue.put(AFInAppEventParameterName.SCORE, response.balanceRecords.get(0).change);
                                    AppsFlyerLib.getInstance().trackEvent(context, "game", eventValue);
                                }
                                // Cancels any running timer and saves the current time, then
                                // starts a new countdown from the stored cooldown.
                                chestTimer.saveEndTime();
                                chestTimer.startCountdown();
                            } else {
                                // A false result still stores any returned chest item and restarts
                                // the countdown, then shows a CoolDownDialog.
                                if (response.gameItem != null) {
                                    chestForTime.classicChestForTimeItem = response.gameItem;
                                    UserPreferences.getInstance().setClassicChestForTime(chestForTime);
                                }

                                chestTimer.saveEndTime();
                                chestTimer.startCountdown();

                                CoolDownDialog dlg = new CoolDownDialog(context);
                                dlg.show();
                                loadingDialog.hide();
                            }
                        }
                    }

                    @Override
                    public void onError(IfunApiError error, ApiCall call) {
                        CoolDownDialog dlg = new CoolDownDialog(context);

                        Activity activity = null;
                        if (context != null && (context instanceof Activity)) {
                            activity = (Activity) context;
                        }

                        if (activity != null && !activity.isFinishing()) {
                            dlg.show();
                        }

                        loadingDialog.hide();
                    }
                });
            } else {
                // Reached when chest data is missing or its cooldown is still above zero.
                CoolDownDialog dlg = new CoolDownDialog(context);
                dlg.show();
            }
        }
    }

    /**
     * Order 2 places this card right after the redeem card. adShowTime is set only in this card's
     * config. bind parses these hex colors and uses them in place of the constructor's resource
     * colors.
     */
    public void buildConfig() {
        OperationConfig config = new OperationConfig();

        config.name = "FREE_CHEST_FOR_TIME";
        config.order = 2;
        if (context == null) {
            config.title = "no words";
            config.content = "no words";
        } else {
            config.title = context.getString(R.string.operate_free_chest_for_time_title);
            config.content = context.getString(R.string.operate_free_chest_for_time_desc);
        }
        config.imageResId = "task_operate_chest_close";
        config.imageUrl = "";
        config.textColor = "#7C58D7";
        config.backgroundColor = "#94F4DF";
        config.multiActions = false;
        config.size = "small";
        config.adShowTime = 1;

        this.setConfig(config);
    }

    /**
     * Computes the cooldown left as the stored remaining seconds times 1000, minus the
     * milliseconds since a saved time. It runs one CountDownTimer at a time, and that timer
     * updates the card face every second.
     */
    private class ChestTimer {
        private String prefsName = "IfunUserPref";
        private String endTimeKey = "KEY_FREE_CHEST_COOLDOWN_TIME_SAVE_TIME";
        private CountDownTimer timer;
        private SharedPreferences prefs;

        public ChestTimer(Context context) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        /**
         * Wall-clock milliseconds since the save time kept in UserPreferences, so changing the
         * device clock shifts the result.
         */
        public long getElapsedMillis() {
            long savedTime = UserPreferences.getInstance().getFreeChestCooldownSaveTime();
            long currentTime = Calendar.getInstance().getTimeInMillis();

            return currentTime - savedTime;
        }

        /**
         * Example: 300 stored seconds and 120000 ms elapsed give 300000 - 120000 = 180000 ms left,
         * so the chest is still cooling down.
         */
        public boolean isCoolingDown() {
            return (UserPreferences.getInstance().getChestCoolDownRemainTime() * 1000 - getElapsedMillis()) > 0;
        }

        /**
         * Does nothing when no time is left, and leaves any earlier timer as it is. Otherwise it
         * cancels the old timer first, so only one timer ticks, and the new one ticks every 1000
         * ms.
         */
        public void startCountdown() {
            final long remainingMs = UserPreferences.getInstance().getChestCoolDownRemainTime() * 1000 - getElapsedMillis();

            if (remainingMs > 0) {
                if (timer != null) {
                    timer.cancel();
                }

                timer = new CountDownTimer(remainingMs, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Ticks can arrive before bind or after the view is gone; without a title
                        // there is nothing to update.
                        if (viewHolder == null || viewHolder.title == null) {
                            return;
                        }

                        // The last minute always shows the countdown. Before that, if the remote
                        // multiActions flag is on, the app-of-the-day face takes over once more
                        // than 10 s have passed since this countdown started. Example: with
                        // remainingMs 180000, a tick at 165000 gives 15000 > 10000.
                        if (millisUntilFinished <= 60 * 1000) {
                            showCountdown(millisUntilFinished);
                        } else {
                            if (config2 != null && config2.multiActions && remainingMs - millisUntilFinished > 10000) {
                                showAppOfDay();
                            } else {
                                showCountdown(millisUntilFinished);
                            }
                        }
                    }

                    // Marks the cooldown as over with -1, which onBind reads, then shows the open
                    // chest.
                    public void onFinish() {
                        UserPreferences.getInstance().setChestCoolDownRemainTime(-1);
                        showChestReady();
                    }
                };

                timer.start();
            }
        }

        /**
         * Cancels the running timer and stores the current time under endTimeKey in the user
         * preferences, as the save point that getElapsedMillis counts from.
         */
        public void saveEndTime() {
            if (timer != null) {
                timer.cancel();
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(endTimeKey, Calendar.getInstance().getTimeInMillis());
            editor.apply();
        }

        /**
         * Stops the ticks without touching any stored time; release uses this.
         */
        public void cancelTimer() {
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Stops the animation, the countdown and the loading dialog, so nothing updates the view after
     * release.
     */
    @Override
    public void release() {
        super.release();
        this.stopAnimation();
        chestTimer.cancelTimer();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Decides what onClick does: APP_OF_DAY posts the offer wall event, while FREE_CHEST and
     * COUNTING both go to the chest check.
     */
    private enum ChestMode {
        FREE_CHEST,
        COUNTING,
        APP_OF_DAY
    }

    /**
     * Posts a Spacer event and opens RewardGoalGalleryActivity with a RewardData extra. The extra
     * holds the task header title, the last reward amount and the chest title; the amount is null
     * if no reward has been shown yet.
     */
    private void openRewardGallery() {
        EventBus.getDefault().post(new Spacer());

        Intent rewardActivity = new Intent(context, RewardGoalGalleryActivity.class);
        rewardActivity.putExtra("REWARD_DATA_INTENT_EXTRA_KEY",
                new RewardGoalGalleryAdapter.RewardData(context.getString(R.string.header_title_task), rewardAmount, context.getString(R.string.operate_free_chest_for_time_title)));
        context.startActivity(rewardActivity);
    }
}
