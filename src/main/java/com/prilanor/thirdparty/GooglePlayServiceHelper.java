/*
 * Fetches the Google advertising id and limit-ad-tracking flag off the calling thread and caches
 * them in static fields. init stores the context and starts a worker thread that runs getIdThread;
 * refreshId repeats this with a new thread. getIdThread stores a distinct code in
 * googlePlayServiceStatus for each of the three checked failures. A successful lookup leaves that
 * code unchanged. When no info is obtained, id becomes an empty string and isLAT false. The
 * getters return whatever the last finished lookup wrote, so id is null until the first lookup
 * ends.
 */
package com.prilanor.thirdparty;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class GooglePlayServiceHelper {
	private static Context mContext;
	private static String id;
	private static boolean isLAT;
	private static Thread mGetIdThread;
	private static int googlePlayServiceStatus = 0; // 0: connecting, 1: AdvertisingId: IOException, 2: AdvertisingId: GooglePlayServicesRepairableException, 3: AdvertisingId: GooglePlayServicesNotAvailableException
	public static void init(Context context) {
		mContext = context;
		mGetIdThread = new Thread() {
			public void run() {
				try {
					getIdThread();
				} catch (Exception e) {
					Log.e("GooglePlayServiceHelper", "run getIdThread failed." + e.getLocalizedMessage());
				}
			}
		};
		mGetIdThread.start();
	}
	
	public static void refreshId() {
		// a Thread can only be started once, so use a fresh one
		mGetIdThread = new Thread() {
			public void run() {
				try {
					getIdThread();
				} catch (Exception e) {
					Log.e("GooglePlayServiceHelper", "run getIdThread failed." + e.getLocalizedMessage());
				}
			}
		};
		mGetIdThread.start();
	}
	
	public static void getIdThread() {
		AdvertisingIdClient.Info adInfo = null;
		try {
			// This call blocks and may not run on the main thread, so it is reached through the
			// worker threads started by init and refreshId.
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
		} catch (IOException e) {
			Log.e("GooglePlayServiceHelper", "get IOException, " + e.getLocalizedMessage());
			googlePlayServiceStatus = 1;
		} catch (GooglePlayServicesRepairableException e) {
			Log.e("GooglePlayServiceHelper", "get GooglePlayServicesRepairableException, " + e.getLocalizedMessage());
			googlePlayServiceStatus = 2;
		} catch (GooglePlayServicesNotAvailableException e) {
			Log.e("GooglePlayServiceHelper", "get GooglePlayServicesNotAvailableException, " + e.getLocalizedMessage());
			googlePlayServiceStatus = 3;
		}
		
		if (adInfo != null) {
			id = adInfo.getId();
			isLAT = adInfo.isLimitAdTrackingEnabled();
			Log.i("GooglePlayServiceHelper", "ad_id: " + id + " isLAT: " + isLAT);
		} else {
			id = "";
			isLAT = false;
		}
	}
	
	public static int getGooglePlayServiceStatus() {
		return googlePlayServiceStatus;
	}
	
	public static String getAdvertisingId() {
		return id;
	}
	
	public static boolean getIsLAT() {
		return isLAT;
	}
}
