/*
 * Sends analytics events to the Umeng MobclickAgent under a category name. init must run first to
 * store the application context; otherwise events are sent with a null context.
 */
package com.belsania.analytics;

import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventTracker {
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void trackEvent(String category, String action, String label) {
		HashMap<String, String> event = new HashMap<String, String>();
		// The single-entry map uses the action as the key and the label as the value, so
		// ("a","luckspin","onclick") sends {luckspin=onclick}.
		event.put(action, label);
		trackEvent(category, event);
	}

	public static void trackEvent(String category, HashMap<String, String> event) {
		MobclickAgent.onEvent(appContext,category,event);

		Bundle params = new Bundle();
		for(String key:event.keySet()){
			params.putString(key,event.get(key));
		}
	}
}
