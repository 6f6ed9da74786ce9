/*
 * Binds a lock-screen layout that has a clock, an app-info row and a native ad slot, but no
 * battery views. The constructor calls bindTimeViews, which reads the clock and container views,
 * and then bindViews. bindViews reads the slide views, builds the app-info and ad holders, and
 * passes them to the lock-screen callback. Only after that does it enable swipe-to-dismiss.
 * setupSlideFinish depends on bindViews having set slideFinishLayout and contentLayout beforehand.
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

public class CommonLockScreenAltViewHolder extends BaseViewHolder{

	private final String tag5 = "LockScreenViewHolder";
	public SlideFinishLayout slideFinishLayout = null;
	public LinearLayout contentLayout = null;

    private Activity activity = null;
    public ImageView appIcon = null;
    public TextView appName = null;
	public AppInfoViews appInfo = null;
    public ShimmerFrameLayout shimmerContainer = null;
    public TextView lockScreenTime = null;
    public TextView lockScreenDate = null;

    public LinearLayout layoutContainer = null;
    public RelativeLayout notificationLayout = null;
    public TextView notificationDot = null;
    public ImageView adCover = null;
    private LinearLayout choicesContainer = null;
    public ImageView adIcon = null;
    public TextView adTitle = null;
    public TextView adContent = null;
    public TextView callAction = null;
    public LinearLayout  adContainer = null;

	public AdViews adViews = null;

    /**
     * The activity may be null; the ad source name falls back to a fixed string, and a swipe then
     * finishes nothing.
     */
    public CommonLockScreenAltViewHolder(final Activity activity,Context context, View rootView) {
        super(context,rootView);

        this.activity = activity;
        bindTimeViews();
        bindViews();
    }


    private void bindViews(){

		// These are looked up first because setupSlideFinish, at the end of this method, reads
		// them.
		slideFinishLayout = findView(R.id.slidefinishlayout);
		contentLayout = findView(R.id.lock_screen_content_ll);

        appIcon = findView(R.id.app_launch_iv);
        appName = findView(R.id.app_name_tv);
        notificationDot = findView(R.id.notification_icon_dot_tv);
		appInfo = new AppInfoViews(appIcon,appName,notificationDot);
        adCover = findView(R.id.ad_cover_iv);
        choicesContainer = findView(R.id.ad_choices_container);
        adIcon = findView(R.id.ad_icon_iv);
        adTitle = findView(R.id.ad_title_tv);
        adContent = findView(R.id.ad_content_tv);
        callAction = findView(R.id.call_action_tv);
        adContainer = findView(R.id.lock_screen_ad_view);
		// The call_action_tv view goes in the callAction slot and actionButton is null.
		adViews = new AdViews(adIcon,adTitle,adCover,adContent,null,choicesContainer,adContainer,callAction);

		String sourceName = activity == null ? "CommonLockScreenMainActivity3":activity.getClass().getSimpleName();
		adViews.sourceName = sourceName;
		LockScreenManager.getInstance().getCallback().bindAppInfo(appInfo);
		LockScreenManager.getInstance().getCallback().loadLockScreenAd(activity,adViews);
		// Runs after the ad request, so the ad is requested even when the slide views are missing.
		setupSlideFinish();
    }

	private void setupSlideFinish(){
		// When either view is missing, swipe-to-dismiss is left off and a message is logged.
		if(slideFinishLayout==null||contentLayout==null){
			Logger.getInstance().log(tag5, "mSlideFinishLayout ==null||mLock_screen_content_ll ==null");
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
     * Reads views that only callers outside this class use; none of them are used inside this
     * holder.
     */
    private void bindTimeViews(){
        lockScreenTime = findView(R.id.lock_screen_time);
        lockScreenDate = findView(R.id.lock_screen_data);
        shimmerContainer = findView(R.id.shimmer_view_container);

        layoutContainer = findView(R.id.lockscreen_layout_ll);

        notificationLayout = findView(R.id.lockscreen_notification_rl);

    }

}
