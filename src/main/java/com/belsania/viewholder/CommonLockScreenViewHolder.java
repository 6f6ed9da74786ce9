/*
 * Binds a lock-screen layout with a clock, an app-info row and a native ad slot. The constructor
 * reads the clock views first and then the app-info and ad views. The ad holders are handed to the
 * lock-screen callback to populate. setupSlideFinish finds the slide and content layouts itself,
 * so it does not depend on earlier steps. A completed swipe on the content layout finishes the
 * activity when there is one.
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

import bralator.log.Logger;

public class CommonLockScreenViewHolder extends BaseViewHolder{

	private final String tag4 = "LockScreenViewHolder";
	public SlideFinishLayout slideFinishLayout = null;
	public LinearLayout contentLayout = null;

    private Activity activity = null;
    public ImageView appIcon = null;
    public TextView appName = null;
	public AppInfoViews appInfo = null;
    public ShimmerFrameLayout shimmerContainer = null;
    public TextView lockScreenTime = null;
    public TextView lockScreenDate = null;

    public ImageView adIcon = null;
    public TextView adTitle = null;
    public ImageView adCover = null;
    public TextView adContent = null;
    public TextView adButton = null;
	public AdViews adViews = null;
    private LinearLayout choicesContainer = null;
    public LinearLayout  adContainer = null;

    public LinearLayout layoutContainer = null;
    public RelativeLayout notificationLayout = null;
    public TextView notificationDot = null;

    /**
     * The activity may be null, in which case swiping closes nothing and the ad source uses the
     * fallback name.
     */
    public CommonLockScreenViewHolder(final Activity activity, Context context, View rootView) {
        super(context,rootView);

        this.activity = activity;
        bindTimeViews();
        bindViews();
    }


    private void bindViews(){

        appIcon = findView(R.id.app_launch_iv);
        appName = findView(R.id.app_name_tv);
        notificationDot = findView(R.id.notification_icon_dot_tv);
		appInfo = new AppInfoViews(appIcon,appName,notificationDot);


        adIcon = findView(R.id.ad_icon_iv);
        adTitle = findView(R.id.ad_title_tv);
        adCover = findView(R.id.ad_cover_iv);
        adContent = findView(R.id.ad_content_tv);
        adButton = findView(R.id.ad_but);
        choicesContainer = findView(R.id.ad_choices_container);
        adContainer = findView(R.id.lock_screen_ad_view);
		// The ad_but view goes in the actionButton slot and callAction is null.
		adViews = new AdViews(adIcon,adTitle,adCover,adContent,adButton,choicesContainer,adContainer,null);
		// A fixed name stands in when there is no activity, so every ad request carries a source.
		String sourceName = activity == null ? "CommonLockScreenMainActivity":activity.getClass().getSimpleName();
		adViews.sourceName = sourceName;
		LockScreenManager.getInstance().getCallback().bindAppInfo(appInfo);
		LockScreenManager.getInstance().getCallback().loadLockScreenAd(activity,adViews);
		setupSlideFinish();
    }

	private void setupSlideFinish(){
		// Unlike the other lock-screen holders, this method fills these fields itself, so calling
		// it does not depend on any prior lookup.
		slideFinishLayout = findView(R.id.slidefinishlayout);
		contentLayout = findView(R.id.lock_screen_content_ll);

		// When either view is missing, swipe-to-dismiss is skipped and a message is logged.
		if(slideFinishLayout==null||contentLayout==null){
			Logger.getInstance().log(tag4, "mSlideFinishLayout ==null||mLock_screen_content_ll ==null");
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

    /**
     * Only reads views for external callers; it does not touch the ad or slide fields.
     */
    private void bindTimeViews(){
        lockScreenTime = findView(R.id.lock_screen_time);
        lockScreenDate = findView(R.id.lock_screen_data);
        shimmerContainer = findView(R.id.shimmer_view_container);

        layoutContainer = findView(R.id.lockscreen_layout_ll);

        notificationLayout = findView(R.id.lockscreen_notification_rl);

    }

}
