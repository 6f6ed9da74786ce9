/*
 * Drives a charging lock screen, filling a LockScreenViewHolder from battery and time data
 * supplied by the bralator.manager.LockScreenManager singleton. The constructor draws a first
 * frame from getBatteryInitMsg and getBatteryMessage, then adds batteryListener and registers
 * chargeListener with that manager. Battery updates redraw through updateView directly, while time
 * updates are wrapped in a Message and applied by UpdateHandler. lastInfo keeps the latest reading
 * so scheduleRefresh can redraw it 100 ms later. unregisterListeners is the counterpart of the
 * constructor's animation start and both manager registrations.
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
import com.belsania.viewholder.LockScreenViewHolder;
import bralator.base.BaseActivity;
import bralator.listener.BatteryInfoListener;
import bralator.listener.TimeInfoListener;
import bralator.log.Logger;
import bralator.model.BatteryInfo;
import bralator.model.BatteryMessage;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChargeLockScreenHandle extends BasePresenter {

    private final String tag = "ChargeLockScreenActivityHandle";
    private LockScreenViewHolder views = null;
    private UpdateHandler updateHandler = null;
    private BatteryInfoListener batteryListener = null;
    private TimeInfoListener chargeListener = null;
    /**
     * Weak so the presenter does not hold the activity; the notification click falls back to a
     * fixed event name once it has been collected.
     */
    private WeakReference<Activity> activityRef = null;
    private Handler handler = null;
    /**
     * Set to each received reading, even at 100 percent where a substitute is drawn instead, so a
     * scheduled refresh redraws the received reading, not the substitute.
     */
    private BatteryInfo lastInfo = null;
    
    public ChargeLockScreenHandle(LockScreenViewHolder views, Context context) {
        super(context);
        handler = new Handler();
        // Requires context to be an Activity; any other Context type throws ClassCastException
        // here.
        activityRef = new WeakReference<Activity>((Activity) context);
        this.views = views;
        updateHandler = new UpdateHandler();
        initLayout(this.views.chargeLayout);
        // Only builds chargeListener; registering it with the manager waits until the end of the
        // constructor, after the views are filled.
        registerListeners();
        // The dot shows the status of the ScreenStateListener set on LockScreenManager, so
        // setCallback must already have been called when this presenter is built.
        this.views.notificationDot.setText(String.valueOf(LockScreenManager.getInstance().getCallback().getStatus()));
        // Draws the manager's initial reading at once, if it has one, so the battery views are
        // filled before the first listener callback.
        lastInfo = bralator.manager.LockScreenManager.getInstance().getBatteryInitMsg();
        if (lastInfo != null) {
            applyInfo(lastInfo);
        }
        batteryListener = new BatteryInfoListener() {

            @Override
            public void onBatteryInfoUpdated(BatteryInfo info) {
                lastInfo = info;
                // a full battery is shown as a finished charge
                if (info.percent == 100) {
                    // The object drawn here is built anew and is not stored, so lastInfo still
                    // holds the received reading.
                    updateView(new BatteryInfo("AC", 100, 100));
                } else {
                    updateView(info);
                }
            }

        };

        // Opens NotificationActivity and records the click under the hosting activity's simple
        // class name.
        this.views.notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // track event when click notification icon
                EventTracker.trackEvent(activityRef.get() != null ? activityRef.get().getClass().getSimpleName() : "ChargeLockScreenMainActivity", "notificationicon", "onclick");
                ChargeLockScreenHandle.this.context.startActivity(new Intent(ChargeLockScreenHandle.this.context, NotificationActivity.class));
                if (activityRef.get() != null) {
                    // overridePendingTransition has to follow startActivity to apply to the
                    // transition that call just started.
                    activityRef.get().overridePendingTransition(R.anim.activity_rigth_to_left_anim, R.anim.activity_right_to_left_anim_other);
                }
            }
        });
        // Finishes each activity still alive in the manager's list; weak references that were
        // cleared are skipped.
        if (this.views != null && this.views.adContainer != null) {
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
        // The shimmer and both manager registrations started here are undone by
        // unregisterListeners.
        this.views.shimmerContainer.startShimmerAnimation();
        bralator.manager.LockScreenManager.getInstance().addBatteryListener(batteryListener);
        bralator.manager.LockScreenManager.getInstance().registerLockScreen(chargeListener);
        // Initial time and date text; later values arrive through chargeListener in the same form:
        // source as the time, and level, temperature and voltage joined with dots as the date.
        BatteryMessage msg = bralator.manager.LockScreenManager.getInstance().getBatteryMessage();
        this.views.lockScreenTime.setText(msg.source);
        this.views.lockScreenDate.setText(msg.level + "." + msg.temperature + "." + msg.voltage);

    }

    private void applyInfo(BatteryInfo info) {
        if (info != null) {
            updateView(info);
        }
    }

    public void registerListeners() {
        chargeListener = new TimeInfoListener() {

            @Override
            public void onTimeChanged(BatteryMessage msg) {
                // The Handler was created on the thread that built this presenter, so the views
                // are set on that thread whichever thread calls onTimeChanged.
                Message message = Message.obtain();
                message.obj = msg;
                updateHandler.sendMessage(message);
            }
        };
    }

    /**
     * Redraws lastInfo after 100 ms; a null lastInfo draws nothing because updateView ignores
     * null.
     */
    public void scheduleRefresh() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Logger.getInstance().log(tag, "postDelayed ");
                    updateView(lastInfo);
                }
            }, 100);
        }
    }

    /**
     * Does nothing; the listeners stay registered until unregisterListeners runs.
     */
    public void onPause() {

    }

    public void unregisterListeners() {
        views.shimmerContainer.stopShimmerAnimation();
        bralator.manager.LockScreenManager.getInstance().removeBatteryListener(batteryListener);
        bralator.manager.LockScreenManager.getInstance().unregisterLockScreen(chargeListener);
    }

    private class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            BatteryMessage batterymsg = (BatteryMessage) msg.obj;
            views.lockScreenTime.setText(batterymsg.source);
            views.lockScreenDate.setText(batterymsg.level + "." + batterymsg.temperature + "." + batterymsg.voltage);
        }
    }

    private void updateView(BatteryInfo info) {
        if (views == null) {
            return;
        }
        if (info != null) {
            views.batteryAmount.setText(String.valueOf(info.percent));
            views.batteryWave.setWaveValue(info.percent);
            // Exactly one of the three icons is highlighted: SPEED lights speed, CONTINUE lights
            // continuous, and any other stage lights trickle.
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
            // Below 100 percent, a remaining time of zero hides the text without clearing it.
            // INVISIBLE keeps its layout space.
            if (info.percent != 100 && info.remaining == 0 && views != null && views.remainTime != null) {
                views.remainTime.setVisibility(View.INVISIBLE);
            } else {
                if (views != null && views.remainTime != null) {
                    views.remainTime.setVisibility(View.VISIBLE);
                }
                if (info.percent == 100) {
                    String time = context.getString(R.string.charge_finished);
                    if (views != null) {
                        views.remainTime.setText(time);
                    }
                } else {
                    // remaining is split as seconds, with leftover seconds dropped: 5400 gives 1
                    // hour 30 minutes and the two-value string, while 1800 gives 0 hours and the
                    // minutes-only string with 30.
                    int spendHour = info.remaining / 3600;
                    int spendMin = (info.remaining % 3600) / 60;
                    String time;
                    if (spendHour == 0) {
                        time = String.format(context.getResources().getString(R.string.lock_screen_remain_charge_time_no_hour), String.valueOf(spendMin));
                    } else {
                        time = String.format(context.getResources().getString(R.string.lock_screen_remain_charge_time), String.valueOf(spendHour), String.valueOf(spendMin));
                    }
                    if (views != null) {
                        views.remainTime.setText(time);
                    }
                }
            }
        }
    }

}
