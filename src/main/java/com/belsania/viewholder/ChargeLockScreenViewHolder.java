/*
 * Binds a charging lock-screen layout, which has a clock, a battery readout, an app-info row and a
 * native ad slot. The constructor runs three steps in order. setupAds fills the app-info and ad
 * holders and passes them to the lock-screen callback to populate. bindViews then looks up the
 * clock, battery and slide views. setupSlideFinish depends on bindViews having set the slide
 * layout and content layout. When both are found, a completed swipe finishes the activity.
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

public class ChargeLockScreenViewHolder extends BaseViewHolder{

	private final String tag3 = "LockScreenViewHolder";
    public ImageView appIcon = null;
    public TextView appName = null;
	public AppInfoViews appInfo = null;
    public TextView lockScreenTime = null;
    public TextView lockScreenDate = null;
    public ShimmerFrameLayout shimmerContainer = null;
    public TextView batteryAmount = null;
    public TextView remainTime = null;
    public ImageView speedIcon = null;
    public ImageView continuesIcon = null;
    public ImageView trickleIcon = null;
    /**
     * May be null; the ad source name and the swipe handler both check for this.
     */
    private Activity activity = null;
    private SlideFinishLayout slideFinishLayout = null;
    private LinearLayout contentLayout = null;


    public WaveView1 batteryWave = null;
    public RelativeLayout notificationLayout = null;
    public LinearLayout chargeLayout = null;
    public TextView notificationDot = null;

    public ImageView adIcon = null;
    public TextView adTitle = null;
    public ImageView adCover = null;
    public TextView adContent = null;
    public TextView callAction = null;
	public AdViews adViews = null;
    private LinearLayout choicesContainer = null;
    public LinearLayout  adContainer = null;

    /**
     * The order matters: setupSlideFinish reads fields that bindViews assigns, so moving it
     * earlier would always hit the null-log path.
     */
    public ChargeLockScreenViewHolder(final Activity activity, Context context, View rootView) {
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


		adIcon = findView(R.id.ad_icon_iv);
        adTitle = findView(R.id.ad_title_tv);
        adCover = findView(R.id.ad_cover_iv);
        adContent = findView(R.id.ad_content_tv);
        callAction = findView(R.id.ad_but);
        choicesContainer = findView(R.id.ad_choices_container);
        adContainer = findView(R.id.lock_screen_ad_view);
		// The ad_but view goes in the actionButton slot and callAction is null, unlike the holders
		// that use call_action_tv.
		adViews = new AdViews(adIcon,adTitle,adCover,adContent,callAction,choicesContainer,adContainer,null);
		// When there is no activity, a fixed name stands in so that the ad request still carries a
		// source.
		String sourceName = activity == null ? "ChargeLockScreenMainActivity2":activity.getClass().getSimpleName();
		adViews.sourceName = sourceName;
		LockScreenManager.getInstance().getCallback().bindAppInfo(appInfo);
		// The callback gets the activity as it is, which may be null.
		LockScreenManager.getInstance().getCallback().loadLockScreenAd(activity,adViews);
    }

    private void setupSlideFinish(){
        // A layout without either view skips swipe-to-dismiss and only logs a message.
        if(slideFinishLayout==null||contentLayout==null){
			Logger.getInstance().log(tag3, "mSlideFinishLayout ==null||mLock_screen_content_ll ==null");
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

        // Swipes are tracked on the content layout passed here.
        slideFinishLayout.setTouchView(contentLayout);
    }


}
