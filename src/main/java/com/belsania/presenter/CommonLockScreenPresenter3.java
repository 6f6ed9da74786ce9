/*
 * Drives the third general lock screen: it fills CommonLockScreenAltViewHolder with a counter and
 * battery text, and keeps that text current. The constructor writes the current LockScreenManager
 * BatteryMessage into the time and date views and wires the click handlers. It also builds the
 * TimeInfoListener that startUpdates registers and stopUpdates removes. Each update the listener
 * receives is passed through UiHandler, which writes the same fields into the views on the
 * handler's thread. The activity is held only through a WeakReference, so every use of it checks
 * for null first.
 */
package com.belsania.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belsania.LockScreenData;
import com.belsania.activity.NotificationActivity;
import com.belsania.analytics.EventTracker;
import com.belsania.belsania.R;
import com.belsania.viewholder.CommonLockScreenAltViewHolder;
import bralator.base.BaseActivity;
import bralator.listener.TimeInfoListener;
import bralator.manager.LockScreenManager;
import bralator.model.BatteryMessage;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommonLockScreenPresenter3 extends BasePresenter {

    /**
     * Holder from the activity's initViews; it is read on every update, so it must stay valid
     * while the listener is registered.
     */
    private CommonLockScreenAltViewHolder views = null;
    /**
     * A no-argument Handler is bound to the Looper of the thread that constructs it, so UI updates
     * run on the thread that built this presenter.
     */
    private UiHandler uiHandler = null;
    private TimeInfoListener infoListener = null;
    /**
     * Weak, so callbacks do not keep a destroyed activity alive; it may read null once the
     * activity is collected.
     */
    private WeakReference<Activity> activityRef = null;

    public CommonLockScreenPresenter3(CommonLockScreenAltViewHolder views, Context context) {
        super(context);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        this.activityRef = new WeakReference<Activity>((Activity) context);
        this.views = views;
        this.uiHandler = new UiHandler();
        this.initLayout(this.views.layoutContainer);
        this.views.notificationDot.setText(String.valueOf(LockScreenData.getInstance().getCounter().getValue()));
        this.createListener();
        BatteryMessage message = LockScreenManager.getInstance().getBatteryMessage();
        // source goes to the time view, and level, temperature and voltage are joined with dots in
        // the date view; for example, 85, 31 and 4200 give "85.31.4200".
        views.lockScreenTime.setText(message.source);
        views.lockScreenDate.setText(message.level + "." + message.temperature+ "." + message.voltage);

        this.views.notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to a fixed screen name when the weak reference has been cleared.
                EventTracker.trackEvent(activityRef.get() != null ?
                        activityRef.get().getClass().getSimpleName() : "CommonLockScreenMainActivity3",
                        "notificationicon", "onclick");
                CommonLockScreenPresenter3.this.context.startActivity(
                        new Intent(CommonLockScreenPresenter3.this.context, NotificationActivity.class));
                if (activityRef.get() != null) {
                    // Applies the right-to-left transition to the opening of NotificationActivity;
                    // it is skipped if the activity has already been collected.
                    activityRef.get().overridePendingTransition(R.anim.activity_rigth_to_left_anim, R.anim.activity_right_to_left_anim_other);
                }
            }
        });

        if (views != null && views.adContainer != null) {
            views.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close every open lock screen activity
                    List<WeakReference<BaseActivity>> list = LockScreenManager.getInstance().getActivities();
                    // Entries whose activity has been garbage-collected are skipped; the rest are
                    // finished, this screen included if it is registered.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).get() != null) {
                            list.get(i).get().finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Must run before startUpdates; otherwise a null listener would be registered. The constructor
     * calls it.
     */
    public void createListener() {
        this.infoListener = new TimeInfoListener() {
            @Override
            public void onTimeChanged(BatteryMessage obj) {
                // Hand the update over to the main thread
                Message message = Message.obtain();
                // Message.obtain takes a recycled Message from the pool; the BatteryMessage
                // travels in obj.
                message.obj = obj;
                uiHandler.sendMessage(message);
            }
        };
    }

    public void startUpdates() {
        // Registration and the shimmer are paired with stopUpdates, which the activity calls from
        // onPause.
        LockScreenManager.getInstance().registerLockScreen(this.infoListener);
        views.shimmerContainer.startShimmerAnimation();
    }

    public void stopUpdates() {
        LockScreenManager.getInstance().unregisterLockScreen(this.infoListener);
        views.shimmerContainer.stopShimmerAnimation();
    }

    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only the listener above sends to this handler, so obj is always a BatteryMessage;
            // any other object would throw ClassCastException.
            BatteryMessage message = (BatteryMessage)  msg.obj;
            views.lockScreenTime.setText(message.source);
            // Uses the same dotted format as the constructor, so the first text and later updates
            // look alike.
            views.lockScreenDate.setText(message.level + "." + message.temperature + "." + message.voltage);
        }
    }
}
