/*
 * Drives a lock screen that shows only the time, the date and the notification status, all from
 * the bralator.manager.LockScreenManager singleton. The constructor fills the text from
 * getBatteryMessage and builds the time listener. Registering that listener is left to resume and
 * undone by pause, which also start and stop the shimmer, so the pair should follow the activity's
 * lifecycle. Updates are posted as Messages to CommonUpdateHandler, which writes them on the
 * constructor's thread.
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
import com.belsania.viewholder.CommonLockScreenViewHolder;
import bralator.base.BaseActivity;
import bralator.listener.TimeInfoListener;
import bralator.model.BatteryMessage;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommonLockScreenHandle extends BasePresenter {

    private CommonLockScreenViewHolder views = null;
    private CommonUpdateHandler updateHandler = null;
    private TimeInfoListener listener = null;
    /**
     * Weak so the activity is not held; the click event name falls back to a fixed string once it
     * is gone.
     */
    private WeakReference<Activity> activityRef = null;

    public CommonLockScreenHandle(CommonLockScreenViewHolder views, Context context) {
        super(context);
        // context must be an Activity, or this cast throws ClassCastException.
        activityRef = new WeakReference<Activity>((Activity) context);
        this.views = views;
        updateHandler = new CommonUpdateHandler();
        initLayout(this.views.layoutContainer);
        // Uses the ScreenStateListener set on LockScreenManager, so it must be set before this
        // presenter is built.
        this.views.notificationDot.setText(String.valueOf(LockScreenManager.getInstance().getCallback().getStatus()));
        registerListeners();
        // First values, written in the same form CommonUpdateHandler uses: source as time, and
        // level, temperature and voltage joined with dots as date.
        BatteryMessage msg = bralator.manager.LockScreenManager.getInstance().getBatteryMessage();
        this.views.lockScreenTime.setText(msg.source);
        this.views.lockScreenDate.setText(msg.level + "." + msg.temperature + "." + msg.voltage);
        this.views.notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // track event when click notification icon
                EventTracker.trackEvent(activityRef.get() != null ? activityRef.get().getClass().getSimpleName() : "CommonLockScreenMainActivity", "notificationicon", "onclick");
                CommonLockScreenHandle.this.context.startActivity(new Intent(CommonLockScreenHandle.this.context, NotificationActivity.class));
                if (activityRef.get() != null) {
                    activityRef.get().overridePendingTransition(R.anim.activity_rigth_to_left_anim, R.anim.activity_right_to_left_anim_other);
                }
            }
        });
        // Finishes every lock screen activity still alive in the manager's list, skipping cleared
        // references.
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
    }

    public void registerListeners() {
        // Only builds the listener; it receives nothing until resume registers it.
        listener = new TimeInfoListener() {
            @Override
            public void onTimeChanged(BatteryMessage msg) {
                // Sending through the Handler runs the text update on the thread that built this
                // presenter.
                Message message = Message.obtain();
                message.obj = msg;
                updateHandler.sendMessage(message);
            }
        };
    }

    /**
     * Pairs with pause: each registration made here is removed there with the same listener
     * object.
     */
    public void resume() {
        bralator.manager.LockScreenManager.getInstance().registerLockScreen(listener);
        views.shimmerContainer.startShimmerAnimation();
    }

    public void pause() {
        bralator.manager.LockScreenManager.getInstance().unregisterLockScreen(listener);
        views.shimmerContainer.stopShimmerAnimation();
    }

    private class CommonUpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            BatteryMessage batterymsg = (BatteryMessage) msg.obj;
            views.lockScreenTime.setText(batterymsg.source);
            views.lockScreenDate.setText(batterymsg.level + "." + batterymsg.temperature + "." + batterymsg.voltage);
        }
    }

}
