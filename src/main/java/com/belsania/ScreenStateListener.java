package com.belsania;

import android.app.Activity;
import android.content.Context;

import com.belsania.model.AdViews;
import com.belsania.model.AppInfoViews;
import com.belsania.model.CountdownViews;

/**
 * Interface of lock screen state.
 */
public interface ScreenStateListener {

	/**
	 * Binds the lucky-spin countdown views.
	 */
	public void bindLuckSpinCountdown(Context context, CountdownViews views);

	/**
	 * Loads the lock-screen ad into an activity's ad views.
	 */
	public void loadLockScreenAd(Activity preActivity, AdViews views);

	/**
	 * Binds the free-chest countdown views.
	 */
	public void bindFreeChestCountdown(Context context, CountdownViews views);

	/**
	 * Loads the notification-screen ad into an activity's ad views.
	 */
	public void loadNotificationAd(Activity preActivity, AdViews views);

	/**
	 * Called when the screen turns off.
	 */
	public void onScreenOff();

	/**
	 * A notification row was clicked: "LuckSpin" or "FreeChest".
	 */
	public void onNotificationItemClick(String title);

	/**
	 * Binds the app info views.
	 */
	public void bindAppInfo(AppInfoViews views);

	/**
	 * @return the current status, shown in the notification dot.
	 */
	public int getStatus();
}
