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
	 * Binds the countdown views.
	 */
	public void bindView(Context context, CountdownViews views);

	/**
	 * Binds an activity with its ad views.
	 */
	public void bindActivity(Activity preActivity, AdViews views);

	/**
	 * Unbinds the countdown views.
	 */
	public void unbindView(Context context, CountdownViews views);

	/**
	 * Unbinds an activity from its ad views.
	 */
	public void unbindActivity(Activity preActivity, AdViews views);

	/**
	 * Called when the screen turns off.
	 */
	public void onScreenOff();

	/**
	 * Sets a title.
	 */
	public void setTitle(String title);

	/**
	 * Sets the app info views.
	 */
	public void setCallback(AppInfoViews views);

	/**
	 * @return the current status, shown in the notification dot.
	 */
	public int getStatus();
}
