/*
 * Shows the general lock screen with the lockscreen_layout_2 layout, reusing
 * CommonLockScreenViewHolder and CommonLockScreenHandle. initViews wraps the window's content root
 * in the holder, and initData hands the holder to the handle, so initViews has to come first. The
 * activity's entry in LockScreenManager is added in onCreate and removed in onDestroy. Resume and
 * pause are passed straight through to the handle.
 */
package com.belsania.activity;

import android.os.Bundle;

import com.belsania.presenter.CommonLockScreenHandle;
import com.belsania.analytics.EventTracker;
import com.belsania.belsania.R;
import com.belsania.viewholder.CommonLockScreenViewHolder;
import bralator.base.BaseActivity;
import bralator.manager.LockScreenManager;

public class CommonLockScreenMainActivity2 extends BaseActivity {

    private CommonLockScreenViewHolder presenter = null;
    private CommonLockScreenHandle controller = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added to LockScreenManager before the base onCreate; the matching removal is in
        // onDestroy.
        LockScreenManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        EventTracker.trackEvent("CommonLockScreenMainActivity2", "onCreate", "activityshow");
    }

    @Override
    protected int getContentLayout() {
        return R.layout.lockscreen_layout_2;
    }

    @Override
    protected void initViews() {
        // Views are looked up under android.R.id.content of this window.
        this.presenter = new CommonLockScreenViewHolder(this, this, this.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Override
    protected void initData() {
        // The handle is built from the holder that initViews created.
        this.controller = new CommonLockScreenHandle(this.presenter, this);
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
        // Forwards every resume to the handle; pause is forwarded in onPause.
        this.controller.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.controller.pause();
    }

    @Override
    protected void onDestroy() {
        // Removes the LockScreenManager entry before super.onDestroy; the handle is not called
        // here.
        LockScreenManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
