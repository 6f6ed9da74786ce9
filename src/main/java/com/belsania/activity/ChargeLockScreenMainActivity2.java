/*
 * Shows a second charging lock screen from charge_lockscreen_layout2, driven by a
 * ChargeLockScreenHandleAlt. initViews builds a ChargeLockScreenViewHolder over the window's
 * content root, and initData passes that holder to the handle, so the two hooks must run in that
 * order. The activity is added to LockScreenManager on creation and removed on destruction.
 * Refreshing is scheduled on every resume and paused on every pause.
 */
package com.belsania.activity;

import android.os.Bundle;

import com.belsania.presenter.ChargeLockScreenHandleAlt;
import com.belsania.analytics.EventTracker;
import com.belsania.belsania.R;
import com.belsania.viewholder.ChargeLockScreenViewHolder;
import bralator.base.BaseActivity;
import bralator.manager.LockScreenManager;

public class ChargeLockScreenMainActivity2 extends BaseActivity {

    private ChargeLockScreenViewHolder presenter = null;
    private ChargeLockScreenHandleAlt controller = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added to the LockScreenManager list before base setup; removeActivity in onDestroy is
        // the matching step.
        LockScreenManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        EventTracker.trackEvent("ChargeLockScreenMainActivity2", "onCreate", "activityshow");
    }

    @Override
    protected int getContentLayout() {
        return R.layout.charge_lockscreen_layout2;
    }

    @Override
    protected void initViews() {
        // The views are found under android.R.id.content of this activity's window.
        this.presenter = new ChargeLockScreenViewHolder(this, this, this.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Override
    protected void initData() {
        // Depends on presenter already being set by initViews.
        this.controller = new ChargeLockScreenHandleAlt(this.presenter, this);
    }

    @Override
    protected void onHomeKeyPressed() {

    }

    @Override
    protected void handleBack() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scheduled on each resume, so returning to the screen refreshes it again;
        // controller.onPause is the counterpart.
        this.controller.scheduleRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.controller.onPause();
    }

    @Override
    protected void onDestroy() {
        LockScreenManager.getInstance().removeActivity(this);
        // The handle's listeners are unregistered before the base teardown; this throws if
        // controller was never created.
        this.controller.unregisterListeners();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
