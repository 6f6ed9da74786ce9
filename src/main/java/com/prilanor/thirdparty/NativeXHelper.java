/*
 * Static bridge to the NativeX monetization SDK. init must run first, because createSession and
 * the ad calls use the stored activity. initParams saves the user id and placement name and opens
 * a session; a successful session callback sets isRegisterFinish. When the activity is still live,
 * showOfferWall checks that flag on the UI thread. If it is set, it shows a loading dialog and
 * asks the SDK to fetch an ad for the placement. The event listener then dismisses the dialog and,
 * on FETCHED, shows the ready ad. Otherwise a not-ready toast appears.
 */
package com.prilanor.thirdparty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

public class NativeXHelper {
	private static Activity mActivity;
	static ProgressDialog myDialog;
	private static String USER_ID = "";
	private static String placementName;
	private static String LOG_TAG = "NativeX";
	static boolean isRegisterFinish = false;
	
	public static void init(Activity activity) {
		mActivity = activity;
	}
	
	public static void initParams(String app_id, String user_id, String placement_name, int helperListener) {
		placementName = placement_name;
		USER_ID = user_id;
		Log.e(LOG_TAG, USER_ID);

		//初始化
		MonetizationManager.createSession(mActivity, app_id, user_id, new SessionListener() {
			@Override
			public void createSessionCompleted(boolean success,boolean isOfferWallEnabled,String errorDescription) {
				if(success) {
					System.out.println("Wahoo! Now I'm ready to show an ad.");
					isRegisterFinish = true;
				} else { 
					System.out.println("Oh no! Something isn't set up correctly - re-read the documentation or ask customer support for some help - https://selfservice.nativex.com/Help");
				} 
			}
		});
	}
	
	public static void showOfferWall() {
		final OnAdEventV2 onAdEventListener = new OnAdEventV2() {
			@Override
			public void onEvent(AdEvent event, AdInfo adInfo, String errorMessage) {
				// Runs for every event, not only FETCHED, so error events also clear the loading
				// dialog.
				myDialog.dismiss();
				System.out.println("Placement: " + adInfo.getPlacement());
				switch(event) { //当前事件类型 in enumerator
				case FETCHED:
					System.out.println("Placement: " + adInfo.getPlacement());
					// ad fetched, show it right away
					MonetizationManager.showReadyAd(mActivity, placementName, null); 
					break;
				default:
					break;
				}
			}
		};
		
		if(mActivity != null && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isRegisterFinish) {
						myDialog = new ProgressDialog(mActivity);
						myDialog.setMessage("loading...");
						
						// Checked again because the activity can start finishing between posting
						// this block and running it; the fetch below runs either way.
						if(mActivity != null && !mActivity.isFinishing()) { myDialog.show(); }
						
						MonetizationManager.fetchAd(mActivity, placementName, onAdEventListener);
					} else {
						// show not-ready warning
						Toast.makeText(mActivity.getApplicationContext(), "Sorry, NativeX is not ready." , Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
