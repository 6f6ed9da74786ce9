/*
 * Static bridge from a Cocos2d-x activity to the ADXMI offers SDK. init stores the activity,
 * initParams sets up the SDK with the app id, key and user id, showADXMI opens the offers wall,
 * and onDestroy reports app exit. init must run before any other call, because each SDK call is
 * made against the stored activity.
 */
package com.prilanor.thirdparty;

import java.util.HashMap;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.OffersManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ADXMIHelper {
	private static Cocos2dxActivity mActivity;
	private static String mAppId = "";
	private static String mAppKey = "";
	private static String mUserId = "";
	private static int mHelperListener = 0;
	
	public static void init(Cocos2dxActivity activity) {
		mActivity = activity;
	}

	public static void initParams(String appID, String appKey, String userID, int mListener) {
		mAppId = appID;
		mAppKey = appKey;
		mUserId = userID;
		mHelperListener = mListener;
		//adxmi initial
		AdManager.getInstance(mActivity).init(mAppId, mAppKey);
		AdManager.getInstance(mActivity).setEnableDebugLog(false);
		OffersManager.getInstance(mActivity).setCustomUserId(mUserId);
		OffersManager.getInstance(mActivity).onAppLaunch();
	}

	public static void showRewardedVideo() {
		
	}
	
	/**
	 * runOnUiThread posts the wall to the activity's UI thread, so this may be called from any
	 * thread.
	 */
	public static void showADXMI() {
		final HashMap<String, Object> customParams = new HashMap<String, Object>();
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OffersManager.getInstance(mActivity).showOffersWall();
			}
		});
	}

	public static void onCreate() {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onDestroy() {
		OffersManager.getInstance(mActivity).onAppExit();
	}
}
