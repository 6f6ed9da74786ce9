/*
 * Process-wide holder of one ScreenStateListener that forwards lock-state queries and screen
 * intents to the bralator.manager.LockScreenManager singleton. The only extra behaviour it adds is
 * a screen-off call to the stored listener.
 */
package com.belsania;

import android.content.Intent;

public class LockScreenManager {

	private ScreenStateListener callback = null;
	private static LockScreenManager instance = null;

	private LockScreenManager() {
	};

	/**
	 * Double-checked locking: the lock is taken only while instance is null, and the inner check
	 * stops two threads that both saw null from each building an object.
	 */
	public static LockScreenManager getInstance() {
		if (instance == null) {
			synchronized (LockScreenManager.class) {
				if (instance == null) {
					instance = new LockScreenManager();
				}
			}
		}
		return instance;
	}

	public void release() {
		bralator.manager.LockScreenManager.getInstance().enableLockScreen();
	}

	public boolean isLocked() {
	    return  bralator.manager.LockScreenManager.getInstance().isEnabled();
	}

	public ScreenStateListener getCallback() {
		return callback;
	}

	public void setCallback(ScreenStateListener callback) {
		this.callback = callback;
	}
	
	public void handleScreenIntent(Intent intent) {
	    // Every intent, null included, goes to the bralator manager first; of the actions, only
	    // ACTION_SCREEN_OFF reaches callback, and only when one is set.
	    bralator.manager.LockScreenManager.getInstance().onStartIntent(intent);
        if (intent != null) {
            String strAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(strAction)) {
                
            } else if (Intent.ACTION_SCREEN_OFF.equals(strAction)) {
                if (callback != null) {
                    callback.onScreenOff();
                }
            }
        }
    }
    
    public void handleIntent(Intent intent) {
        bralator.manager.LockScreenManager.getInstance().onStopIntent(intent);
    }
}
