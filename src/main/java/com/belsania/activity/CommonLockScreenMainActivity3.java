/*
 * Shows the third general lock screen from lockscreen_layout_3, driven by
 * CommonLockScreenPresenter3. initViews wraps the window's content root in a
 * CommonLockScreenAltViewHolder. initData then builds the presenter, whose constructor reads the
 * holder's views at once, so initViews must run first. onResume and onPause call startUpdates and
 * stopUpdates, which subscribe and unsubscribe the presenter's battery listener and run or halt
 * the shimmer.
 */
package com.belsania.activity;

import android.os.Bundle;

import com.belsania.presenter.CommonLockScreenPresenter3;
import com.belsania.analytics.EventTracker;
import com.belsania.belsania.R;
import com.belsania.viewholder.CommonLockScreenAltViewHolder;
import bralator.base.BaseActivity;
import bralator.manager.LockScreenManager;

public class CommonLockScreenMainActivity3 extends BaseActivity {

    private CommonLockScreenAltViewHolder presenter = null;
    private CommonLockScreenPresenter3 controller = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Joins the LockScreenManager list before the base onCreate; removeActivity in onDestroy
        // undoes this.
        LockScreenManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        EventTracker.trackEvent("CommonLockScreenMainActivity3", "onCreate", "activityshow");
    }

    @Override
    protected int getContentLayout() {
        return R.layout.lockscreen_layout_3;
    }

    @Override
    protected void initViews() {
        // The holder resolves its views under the window's android.R.id.content root.
        this.presenter = new CommonLockScreenAltViewHolder(this, this, this.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Override
    protected void initData() {
        // The constructor dereferences the holder and casts this activity to Activity, so the
        // holder from initViews must be set.
        this.controller = new CommonLockScreenPresenter3(this.presenter, this);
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
        // Registers the battery listener and starts the shimmer each time the activity resumes.
        this.controller.startUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the same listener and stops the shimmer, so no updates arrive while the
        // activity is paused.
        this.controller.stopUpdates();
    }

    @Override
    protected void onDestroy() {
        LockScreenManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
