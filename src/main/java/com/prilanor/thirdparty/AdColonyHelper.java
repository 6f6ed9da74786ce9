/*
 * Static bridge to the AdColony video SDK. initParams stores the ids and then works on the UI
 * thread: it sets the custom id, configures the SDK with a version/store option string and locks
 * non-tablet devices to portrait. It also registers a reward listener that only logs and an
 * availability listener that records readiness in isVideoReady. showAdColony builds a V4VC ad for
 * the stored zone and shows it; when the attempt finishes, a toast appears if no video was
 * available. onPause and onResume are instance methods that forward lifecycle events to the SDK.
 */
package com.prilanor.thirdparty;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.widget.Toast;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdColonyHelper {
	static Cocos2dxActivity mActivity;
	static String APP_ID = "";
	static String ZONE_ID = "";
	static String VERSION = "";
	static String STORE = "";
	/**
	 * Filled by String.format with VERSION and then STORE; for example, "1.0" and "google" give
	 * "version:1.0,store:google".
	 */
	static String CONFIGURE_FORMAT = "version:%s,store:%s";
	static String CUSTOM_ID = "";
	private static AdColonyV4VCAd v4vc_ad;
	/**
	 * Written by the availability callback and read on the UI thread after an ad attempt finishes;
	 * it stays false until the SDK reports availability.
	 */
	static boolean isVideoReady = false;
	
	public static void init(Cocos2dxActivity activity) {
		mActivity = activity;
	}

	public static void initParams(String app_id, String zone_id, String version, String store, String custom_id) {
		APP_ID = app_id;
		ZONE_ID = zone_id;
		VERSION = version;
		STORE = store;
		CUSTOM_ID = custom_id;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdColony.setCustomID(CUSTOM_ID);
				AdColony.configure(mActivity, String.format(CONFIGURE_FORMAT, VERSION, STORE), APP_ID, ZONE_ID);
				if (!AdColony.isTablet())
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				AdColony.addV4VCListener(new AdColonyV4VCListener() {
					public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
						if (reward.success()) {
							Log.i("AdColony", "onAdColonyV4VCReward-success");
						}
					}
				});
				AdColony.addAdAvailabilityListener(new AdColonyAdAvailabilityListener() {
					public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
						Log.i("AdColony", "onAdColonyAdAvailabilityChange");
						isVideoReady = available;
					}
				});
			}
		});
	}
	
	public static void showAdColony() {
		// Create a V4VC ad and optionally set listeners
		v4vc_ad = new AdColonyV4VCAd(ZONE_ID).withListener(new AdColonyAdListener() {
			public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
				// warn the user if no video was available
				Log.i("AdColony", "onAdColonyAdAttemptFinished");
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!isVideoReady) {
							Toast.makeText(mActivity.getApplicationContext(), "Sorry, AdColony is not ready." , Toast.LENGTH_SHORT).show();
						}
					}
				});
				} public void onAdColonyAdStarted(AdColonyAd ad) {
					Log.i("AdColony", "onAdColonyAdStarted");
			}
		});
		v4vc_ad.show();
	}
	
	public void onPause() {
		AdColony.pause();
	}

	public void onResume() {
		AdColony.resume(mActivity);
	}
}
