/*
 * Shows a list screen from pro_notification_layout through a NotificationViewHolder and a
 * NotificationPresenter. initViews wraps the window's content root in the holder, and initData
 * passes the holder to the presenter along with this activity twice, once as Activity and once as
 * Context. The presenter's start, pause and release calls follow onPostResume, onPause and
 * onDestroy. Back and the presenter's header click both close the screen with the same slide
 * animation.
 */
package com.belsania.activity;

import android.os.Bundle;

import com.belsania.presenter.NotificationPresenter;
import com.belsania.analytics.EventTracker;
import com.belsania.belsania.R;
import com.belsania.viewholder.NotificationViewHolder;
import bralator.base.BaseActivity;
import bralator.manager.LockScreenManager;

public class NotificationActivity extends BaseActivity {

    NotificationViewHolder presenter = null;
    NotificationPresenter controller = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered in LockScreenManager before base setup, and removed again in onDestroy.
        LockScreenManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        EventTracker.trackEvent("NotificationActivity", "onCreate", "activityshow");
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pro_notification_layout;
    }

    @Override
    protected void initViews() {
        // Unlike the lock screen holders, this one takes only the activity and the content root.
        this.presenter = new NotificationViewHolder(this, this.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Override
    protected void initData() {
        // The holder from initViews must already exist; this activity serves as both the Activity
        // and the Context argument.
        this.controller = new NotificationPresenter(this.presenter,this, this);
    }

    @Override
    protected void onHomeKeyPressed() {

    }

    @Override
    protected void handleBack() {
        this.finish();
        // Called right after finish so that the closing uses this left-to-right pair, which
        // reverses the right-to-left pair used when CommonLockScreenPresenter3 opens this screen.
        this.overridePendingTransition(R.anim.activity_left_to_right_anim_other, R.anim.activity_left_to_right_anim);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Started in onPostResume, which runs after onResume has finished.
        this.controller.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.controller.pause();
    }

    @Override
    protected void onDestroy() {
        LockScreenManager.getInstance().removeActivity(this);
        // Released after the LockScreenManager entry is removed and before super.onDestroy.
        this.controller.release();
        super.onDestroy();
    }
}
