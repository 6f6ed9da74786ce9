/*
 * Static bridge to the Aarki SDK for a Cocos2d-x activity. init stores the activity. initParams
 * saves the placement, key and user id, then registers the app on the UI thread; a successful
 * registration callback sets isRegisterFinish. showAarki checks that flag on the UI thread. If it
 * is set, it shows a loading dialog and requests an ad for the stored placement, and the dialog is
 * dismissed when the SDK reports back. Otherwise it shows a short not-ready toast.
 */
package com.prilanor.thirdparty;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.aarki.Aarki;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AarkiHelper {
	static Cocos2dxActivity mActivity;
	/**
	 * Shared between showAarki and its callback, so the callback can dismiss the dialog shown for
	 * that request.
	 */
	static ProgressDialog myDialog;
	static String PLACEMENT_ID = "";
	static String CLIENT_SECURITY_KEY = "";
	static String USER_ID = "";
	static String LOG_TAG = "Aarki";
	/**
	 * Set only by a successful registration callback and never reset; until then showAarki only
	 * shows the toast.
	 */
	static boolean isRegisterFinish = false;
	
	public static void init(Cocos2dxActivity activity) {
		mActivity = activity;
	}
	
	public static void initParams(String placement_id, String client_security_key, String user_id) {
		PLACEMENT_ID = placement_id;
		CLIENT_SECURITY_KEY = client_security_key;
		USER_ID = user_id;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Aarki.registerApp(mActivity.getApplicationContext(), CLIENT_SECURITY_KEY, USER_ID, new Aarki.AarkiListener() {
					@Override
					public void onFinished(Aarki.Status status) {
						if(status == Aarki.Status.OK) {
							Log.i(LOG_TAG, "App registered");
							isRegisterFinish = true;
						} else {
							Log.i(LOG_TAG, "This app was not registered in Aarki. Check your network connection and the client security key (clientSecretKey parameter).");
						}
					}
				});
			}
		});
		

	}
	
	public static void showAarki() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isRegisterFinish) {
					myDialog = new ProgressDialog(mActivity);
					myDialog.setMessage("loading...");
					myDialog.show();

					Aarki.showAds(mActivity, PLACEMENT_ID, new Aarki.AarkiListener() {
						@Override
						public void onFinished(Aarki.Status status) {
							if(myDialog != null) {
								myDialog.dismiss();
							}
							if(status == Aarki.Status.OK) {
								Log.i(LOG_TAG, "Ad showed");
							} else if(status == Aarki.Status.AppNotRegistered) {
								Log.i(LOG_TAG, "This app was not registered in Aarki. Call registerApp to register in Aarki.");
							}
						}
					});
				} else {
					// show not-ready warning
					Toast.makeText(mActivity.getApplicationContext(), "Sorry, Aarki is not ready." , Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
