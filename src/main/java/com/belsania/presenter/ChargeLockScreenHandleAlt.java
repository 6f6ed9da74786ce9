/*
 * Drives a charging lock screen bound to a ChargeLockScreenViewHolder, using battery and time data
 * from the bralator.manager.LockScreenManager singleton. The constructor fills the views from the
 * manager's initial battery reading and current BatteryMessage, then starts the shimmer, adds
 * batteryListener and registers chargeListener. Battery updates redraw through updateView on the
 * calling thread, while time updates are posted as a Message to AltUpdateHandler. lastInfo feeds
 * the delayed redraw in scheduleRefresh. unregisterListeners reverses the animation and both
 * registrations.
 */
package com.belsania.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belsania.LockScreenManager;
import com.belsania.activity.NotificationActivity;
import com.belsania.analytics.EventTracker;
import com.belsania.belsania.R;
import com.belsania.viewholder.ChargeLockScreenViewHolder;
import bralator.base.BaseActivity;
import bralator.listener.BatteryInfoListener;
import bralator.listener.TimeInfoListener;
import bralator.log.Logger;
import bralator.model.BatteryInfo;
import bralator.model.BatteryMessage;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChargeLockScreenHandleAlt extends BasePresenter {

    private final String tag = "ChargeLockScreenActivityHandle";
    private ChargeLockScreenViewHolder views = null;
    private AltUpdateHandler updateHandler = null;
    private BatteryInfoListener batteryListener = null;
    private TimeInfoListener chargeListener = null;
    /**
     * Weak so the presenter does not hold the activity; the click handler uses a fixed event name
     * once it has been collected.
     */
    private WeakReference<Activity> activityRef = null;
    private Handler handler = null;
    /**
     * Each received reading is stored here, including a full one for which a substitute is drawn,
     * so scheduleRefresh redraws the received object.
     */
    private BatteryInfo lastInfo = null;
    
    public ChargeLockScreenHandleAlt(ChargeLockScreenViewHolder views, Context context) {
        super(context);
        handler = new Handler();
        // The cast makes an Activity context a requirement; other Context types throw
        // ClassCastException.
        activityRef = new WeakReference<Activity>((Activity) context);
        this.views = views;
        updateHandler = new AltUpdateHandler();
        initLayout(this.views.chargeLayout);
        registerListeners();
        // Reads the status of the listener set on LockScreenManager, so setCallback must precede
        // building this presenter.
        this.views.notificationDot.setText(String.valueOf(LockScreenManager.getInstance().getCallback().getStatus()));
        lastInfo = bralator.manager.LockScreenManager.getInstance().getBatteryInitMsg();
        if (lastInfo != null) {
            applyInfo(lastInfo);
        }
        batteryListener = new BatteryInfoListener() {

            @Override
            public void onBatteryInfoUpdated(BatteryInfo info) {
                // Updated before drawing so a later scheduleRefresh sees this reading.
                lastInfo = info;
                // a full battery is shown as a finished charge
                if (info.percent == 100) {
                    // The drawn object is built anew and not kept; lastInfo still holds info.
                    updateView(new BatteryInfo("AC", 100, 100));
                } else {
                    updateView(info);
                }
            }

        };

        this.views.notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // track event when click notification icon
                EventTracker.trackEvent(activityRef.get() != null ? activityRef.get().getClass().getSimpleName() : "ChargeLockScreenMainActivity2", "notificationicon", "onclick");
                ChargeLockScreenHandleAlt.this.context.startActivity(new Intent(ChargeLockScreenHandleAlt.this.context, NotificationActivity.class));
                if (activityRef.get() != null) {
                    // Applies to the activity start just requested, so it must come after
                    // startActivity.
                    activityRef.get().overridePendingTransition(R.anim.activity_rigth_to_left_anim, R.anim.activity_right_to_left_anim_other);
                }
            }
        });
        if (this.views != null && this.views.adContainer != null) {
            // Finishes every lock screen activity the manager still holds; cleared references are
            // skipped.
            this.views.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // close every open lock screen activity
                    List<WeakReference<BaseActivity>> activities = bralator.manager.LockScreenManager.getInstance().getActivities();
                    for (int i = 0; i < activities.size(); i++) {
                        if (activities.get(i).get() != null) {
                            activities.get(i).get().finish();
                        }
                    }
                }
            });
        }
        // Initial text, in the same form AltUpdateHandler later writes: source as time, and level,
        // temperature and voltage joined by dots as date.
        BatteryMessage msg = bralator.manager.LockScreenManager.getInstance().getBatteryMessage();
        this.views.lockScreenTime.setText(msg.source);
        this.views.lockScreenDate.setText(msg.level + "." + msg.temperature + "." + msg.voltage);

        // Listeners are attached only after every view has its first values.
        this.views.shimmerContainer.startShimmerAnimation();
        bralator.manager.LockScreenManager.getInstance().addBatteryListener(batteryListener);
        bralator.manager.LockScreenManager.getInstance().registerLockScreen(chargeListener);
    }

    /**
     * No null check is needed here, because updateView returns early on null info.
     */
    private void applyInfo(BatteryInfo info) {
        updateView(info);
    }

    public void registerListeners() {
        // Creates the listener without registering it; the constructor registers it last.
        chargeListener = new TimeInfoListener() {

            @Override
            public void onTimeChanged(BatteryMessage msg) {
                // Wrapping the update in a Message moves the view change onto the thread whose
                // looper AltUpdateHandler was bound to when the constructor created it.
                Message message = Message.obtain();
                message.obj = msg;
                updateHandler.sendMessage(message);
            }
        };
    }

    public void scheduleRefresh() {
        // Redraws lastInfo 100 ms later on the constructor thread's looper; if no reading has
        // arrived yet, updateView draws nothing.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Logger.getInstance().log(tag, "postDelayed ");
                updateView(lastInfo);
            }
        }, 100);
    }

    public void onPause() {

    }

    /**
     * Counterpart of the constructor: stops the shimmer and detaches both listeners it registered.
     */
    public void unregisterListeners() {
        views.shimmerContainer.stopShimmerAnimation();
        bralator.manager.LockScreenManager.getInstance().removeBatteryListener(batteryListener);
        bralator.manager.LockScreenManager.getInstance().unregisterLockScreen(chargeListener);
    }

    private class AltUpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            BatteryMessage batterymsg = (BatteryMessage) msg.obj;
            views.lockScreenTime.setText(batterymsg.source);
            views.lockScreenDate.setText(batterymsg.level + "." + batterymsg.temperature + "." + batterymsg.voltage);
        }
    }

    private void updateView(BatteryInfo info) {
        if (views == null || info == null) {
            return;
        }
        views.batteryAmount.setText(String.valueOf(info.percent));
        views.batteryWave.setWaveValue(info.percent);
        // Exactly one icon is lit: SPEED, CONTINUE, or trickle for any other stage.
        if (info.stage == BatteryInfo.ChargeStage.SPEED) {
            views.speedIcon.setBackgroundResource(R.drawable.speed);
            views.continuesIcon.setBackgroundResource(R.drawable.continuous_normal);
            views.trickleIcon.setBackgroundResource(R.drawable.trickle_normal);
        } else if (info.stage == BatteryInfo.ChargeStage.CONTINUE) {
            views.speedIcon.setBackgroundResource(R.drawable.speed_normal);
            views.continuesIcon.setBackgroundResource(R.drawable.continuous);
            views.trickleIcon.setBackgroundResource(R.drawable.trickle_normal);
        } else {
            views.speedIcon.setBackgroundResource(R.drawable.speed_normal);
            views.continuesIcon.setBackgroundResource(R.drawable.continuous_normal);
            views.trickleIcon.setBackgroundResource(R.drawable.trickle);
        }
        // At 100 percent, the fixed English text is shown and remainTime is made visible again,
        // even if an earlier zero remaining time hid it.
        if (info.percent == 100) {
            String time = "Charge finished";
            views.remainTime.setVisibility(View.VISIBLE);
            views.remainTime.setText(time);
        } else if (info.remaining == 0 && views != null && views.remainTime != null) {
            views.remainTime.setVisibility(View.INVISIBLE);
        } else {
            if (views != null && views.remainTime != null) {
                views.remainTime.setVisibility(View.VISIBLE);
            }
            // remaining is split as seconds, dropping leftover seconds: 3725 gives 1 hour 2
            // minutes, while 59 gives 0 hours and the minutes-only text with 0.
            int spendHour = info.remaining / 3600;
            int spendMin = (info.remaining % 3600) / 60;
            String time;
            if (spendHour == 0) {
                time = String.format(context.getResources().getString(R.string.lock_screen_remain_charge_time_no_hour), String.valueOf(spendMin));
            } else {
                time = String.format(context.getResources().getString(R.string.lock_screen_remain_charge_time), String.valueOf(spendHour), String.valueOf(spendMin));
            }

            views.remainTime.setText(time);
        }

    }

}
