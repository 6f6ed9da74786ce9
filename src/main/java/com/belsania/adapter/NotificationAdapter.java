/*
 * Serves the cells of a notification list in which the first row is a luck-spin cell and every
 * later row is a free-chest cell. When a cell is created, its countdown views are handed to the
 * lock-screen callback, which keeps them up to date. Tapping a cell logs an analytics event and
 * reports the item to the callback. It then finishes every tracked activity and finally the
 * hosting activity. Rows take no data from the item list; the list only sets how many rows there
 * are.
 */
package com.belsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsania.LockScreenManager;
import com.belsania.analytics.EventTracker;
import com.belsania.model.CountdownViews;
import com.belsania.model.NotificationItem;
import com.belsania.belsania.R;

import bralator.manager.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<com.belsania.viewholder.BaseViewHolder>
{
 
  /**
   * Only its size is read, so getItemCount needs a non-null list; the entries themselves are never
   * bound.
   */
  private List<NotificationItem> items = null;
  /**
   * Cast to Activity in the click handlers, so it must be an Activity instance or a tap throws
   * ClassCastException.
   */
  private Context context = null;
	/**
	 * These three fields are overwritten on each cell creation, so they hold the views of the most
	 * recently created cell only.
	 */
	private TextView remainTimeView = null;
	private ImageView iconView = null;
	
	private CountdownViews timeViews = null;

  public NotificationAdapter(
			Context context,List<NotificationItem> items)
  {
  	this.items = items;
  	this.context = context;
  }



  @Override
  public com.belsania.viewholder.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
  {
    return createItemHolder(viewGroup,viewType);
  }

  @Override
  public void onBindViewHolder(final com.belsania.viewholder.BaseViewHolder viewHolder, int position){
    bindItemHolder(viewHolder,position);
  }

  
  /**
   * The viewType comes from getItemViewType: 0 picks the luck-spin layout and any other value
   * picks the free-chest layout. For example, position 2 gives type 1, which inflates the
   * free-chest cell with its icon.
   */
  public com.belsania.viewholder.BaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
		View v;
		com.belsania.viewholder.BaseViewHolder viewHolder;
		if(viewType == 0){
			v = LayoutInflater.from(context).inflate(R.layout.notification_recycleview_cell_luckspin, viewGroup, false);
			  remainTimeView = (TextView)v.findViewById(R.id.lock_screen_remain_time);
			  
			  timeViews = new CountdownViews(remainTimeView);
				// Countdown updates are driven by the callback, not by this adapter, because
				// onBindViewHolder sets nothing.
				LockScreenManager.getInstance().getCallback().bindLuckSpinCountdown(context,timeViews);
			  
			  
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						EventTracker.trackEvent("NotificationActivity", "luckspin", "onclick");
						LockScreenManager.getInstance().getCallback().onNotificationItemClick("LuckSpin");
						// Tracked activities are finished before the host, so the host is finished
						// even if it is also in the tracked list.
						closeActivities();
						((Activity)context).finish();
					}
				});

				viewHolder = new com.belsania.viewholder.BaseViewHolder(context, v);
		}else{
			v = LayoutInflater.from(context).inflate(R.layout.notification_recycleview_cell_freechest, viewGroup, false);
			  remainTimeView = (TextView)v.findViewById(R.id.lock_screen_remain_time);
			  iconView = (ImageView)v.findViewById(R.id.recycle_view_icon_iv);
			  
			  timeViews = new CountdownViews(remainTimeView);
			  // Only the free-chest cell supplies an icon; the luck-spin CountdownViews keeps icon
			  // as null.
			  timeViews.setIcon(iconView);
				LockScreenManager.getInstance().getCallback().bindFreeChestCountdown(context,timeViews);
			  
			  
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						EventTracker.trackEvent("NotificationActivity", "freechest", "onclick");
						LockScreenManager.getInstance().getCallback().onNotificationItemClick("FreeChest");
						closeActivities();
						((Activity)context).finish();
					}
				});

				viewHolder = new com.belsania.viewholder.BaseViewHolder(context, v);
		}
		
		return viewHolder;
  }

  /**
   * Intentionally empty in effect: each cell is fully set up in createItemHolder, so rebinding a
   * recycled holder changes nothing.
   */
  public void bindItemHolder(com.belsania.viewholder.BaseViewHolder viewHolder, int position){
    
  }
	
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 maps to type 0 and every other position maps to type 1, so a list of three
		// gives one luck-spin cell and two free-chest cells.
		return position==0?0:1;
	}

	@Override
  public int getItemCount() {
		return items.size();
  }
	
	/**
	 * Walks the weak references and finishes only activities that have not yet been collected;
	 * cleared references are skipped.
	 */
	private void closeActivities() {
		List<WeakReference<bralator.base.BaseActivity>> list = ActivityTracker.getInstance().getActivities();
		for(int i = 0;i<list.size();i++)
		{
			if(list.get(i).get()!=null)
			{
				list.get(i).get().finish();
			}
		}
	}
}
