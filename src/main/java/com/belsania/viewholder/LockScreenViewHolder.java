/*
 * Binds a charging lock-screen layout, which has a clock, battery indicators, an app-info row and
 * a native ad slot. The constructor first runs setupAds, which builds the app-info and ad holders
 * and passes them to the lock-screen callback. It then looks up the clock and battery views. Last,
 * it turns on swipe-to-dismiss. That final step depends on bindViews having set slideFinishLayout
 * and contentLayout, so the call order must stay as it is.
 */
package com.belsania.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsania.LockScreenManager;
import com.belsania.belsania.R;
import com.belsania.model.AdViews;
import com.belsania.model.AppInfoViews;
import com.belsania.view.ShimmerFrameLayout;
import com.belsania.view.SlideFinishLayout;
import com.belsania.view.WaveView1;

import bralator.log.Logger;

public class LockScreenViewHolder extends BaseViewHolder{
	private final String tag2 = "LockScreenViewHolder";

	public ImageView appIcon = null;
	public TextView appName = null;
	public AppInfoViews appInfo = null;

	public ImageView adCover = null;
	public LinearLayout adChoicesContainer = null;
	public ImageView adIcon = null;
	public TextView adTitle = null;
	public TextView adContent = null;
	public TextView callAction = null;
	public LinearLayout adContainer = null;
	public AdViews adViews = null;

	public TextView lockScreenTime = null;
	public TextView lockScreenDate = null;
	public ShimmerFrameLayout shimmerContainer = null;
	public TextView batteryAmount = null;
	public TextView remainTime = null;
	public ImageView speedIcon = null;
	public ImageView continuesIcon = null;
	public ImageView trickleIcon = null;

	/**
	 * Nullable: the ad source name and the swipe handler both guard against null.
	 */
	private Activity activity = null;
	private SlideFinishLayout slideFinishLayout = null;
	private LinearLayout contentLayout = null;


	public WaveView1 batteryWave = null;
	public RelativeLayout notificationLayout = null;
	public LinearLayout chargeLayout = null;
	public TextView notificationDot = null;

	/**
	 * setupSlideFinish must come after bindViews, because bindViews assigns the two layouts that
	 * it checks.
	 */
	public LockScreenViewHolder(final Activity activity,Context context,View rootView) {
		super(context,rootView);

		this.activity = activity;
		setupAds();
		bindViews();
		setupSlideFinish();

	}


	private void bindViews(){

		lockScreenTime = findView(R.id.lock_screen_time);
		lockScreenDate = findView(R.id.lock_screen_data);
		shimmerContainer = findView(R.id.shimmer_view_container);
		batteryAmount = findView(R.id.battery_amount);
		remainTime = findView(R.id.remaintime_tv);
		speedIcon = findView(R.id.speedpic);
		continuesIcon = findView(R.id.continues);
		trickleIcon = findView(R.id.trickle);

		// These two fields feed setupSlideFinish; leaving them null turns swipe-to-dismiss off.
		slideFinishLayout = findView(R.id.slidefinishlayout);
		contentLayout = findView(R.id.lock_screen_content_ll);
		batteryWave = findView(R.id.batterywave);

		notificationLayout = findView(R.id.lockscreen_notification_rl);
		chargeLayout = findView(R.id.charge_lockscreen_layout_ll);

	}

	private void setupAds(){

		appIcon = findView(R.id.app_launch_iv);
		appName = findView(R.id.app_name_tv);
		notificationDot = findView(R.id.notification_icon_dot_tv);
		appInfo = new AppInfoViews(appIcon,appName,notificationDot);

		adCover = findView(R.id.ad_cover_iv);
		adChoicesContainer = findView(R.id.ad_choices_container);
		adIcon = findView(R.id.ad_icon_iv);
		adTitle = findView(R.id.ad_title_tv);
		adContent = findView(R.id.ad_content_tv);
		callAction = findView(R.id.call_action_tv);
		adContainer = findView(R.id.lock_screen_ad_view);
		// The call_action_tv view goes in the callAction slot and actionButton is null.
		adViews = new AdViews(adIcon,adTitle,adCover,adContent,null,adChoicesContainer,adContainer,callAction);
		// When no activity is given, the fallback name identifies the ad source instead.
		String sourceName = activity == null ? "ChargeLockScreenMainActivity":activity.getClass().getSimpleName();
		adViews.sourceName = sourceName;
		LockScreenManager.getInstance().getCallback().bindAppInfo(appInfo);
		LockScreenManager.getInstance().getCallback().loadLockScreenAd(activity,adViews);
	}

    private void setupSlideFinish(){
		// A layout missing either view only logs a message and keeps the screen open to swipes.
		if(slideFinishLayout==null||contentLayout==null){
			Logger.getInstance().log(tag2, "mSlideFinishLayout ==null||mLock_screen_content_ll ==null");
           return;
		}

		slideFinishLayout.setOnSildingFinishListener(new SlideFinishLayout.OnSlidingFinishListener() {
			@Override
			public void onSlidingFinish() {
				if(activity!=null) {
					activity.finish();
				}
			}
		});

		slideFinishLayout.setTouchView(contentLayout);
    }


}
