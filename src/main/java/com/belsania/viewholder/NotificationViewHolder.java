/*
 * Binds the notification screen's header, its RecyclerView and a native ad slot. Once the views
 * are found, it asks the lock-screen callback to load a notification ad into them. The source name
 * is fixed rather than taken from the activity class.
 */
package com.belsania.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsania.LockScreenManager;
import com.belsania.belsania.R;
import com.belsania.model.AdViews;

public class NotificationViewHolder extends BaseViewHolder{


    public LinearLayout notificationHead = null;
    public LinearLayout  adContainer = null;
    public RecyclerView notificationList = null;

    public ImageView adCover = null;
    public ImageView adIcon = null;
    public TextView adTitle = null;
    public AdViews adViews = null;
    public LinearLayout choicesContainer = null;

    public LinearLayout proNotificationLayout = null;

    public TextView adContent = null;
    public TextView adButton = null;


    /**
     * The context must be an Activity, because bindViews casts it when requesting the ad.
     */
    public NotificationViewHolder(Context context, View rootView) {
        super(context,rootView);
        bindViews();
    }


    private void bindViews(){

        proNotificationLayout = findView(R.id.pro_notification_layout_ll);
        notificationHead = findView(R.id.notification_head);
        notificationList = findView(R.id.notification_recycleview);
        // This is an explicit cast rather than findView, and the result is the same; a null id
        // result stays null.
        adContainer = (LinearLayout)rootView.findViewById(R.id.lock_screen_ad_view);
        adCover = findView(R.id.ad_cover_iv);
        adIcon = findView(R.id.ad_icon_iv);
        adTitle = findView(R.id.ad_title_tv);
        choicesContainer = findView(R.id.ad_choices_container);
        adContent = findView(R.id.ad_content_tv);
        adButton = findView(R.id.ad_but);


        // The ad_but view goes in the actionButton slot and callAction is null.
        adViews = new AdViews(adIcon,adTitle,adCover,adContent,adButton,choicesContainer,adContainer,null);
        adViews.sourceName = "NotificationActivity";
        // Throws ClassCastException if the holder was created with a non-Activity context.
        LockScreenManager.getInstance().getCallback().loadNotificationAd((Activity)context,adViews);
    }

}
