// Stand-in for the Supersonic Ads SDK's publisher: the offer wall shows nothing and answers through its listener (shown, closed).
package com.supersonicads.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonicads.sdk.listeners.OnOfferWallListener;

import java.util.Map;

public class SSAPublisher {
    private Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    SSAPublisher(Activity activity) {
        this.activity = activity;
    }

    public void showOfferWall(final String applicationKey, final String applicationUserId, Map<String, String> extraParameters, final OnOfferWallListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (applicationKey == null || applicationKey.isEmpty() || applicationUserId == null || applicationUserId.isEmpty()) {
                    listener.onOWShowFail("Missing application key or user id");
                    return;
                }
                listener.onOWShowSuccess();
                listener.onOWAdClosed();
            }
        });
    }

    public void showRewardedVideo() {
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }

    public void onPause(Activity activity) {
    }

    public void release(Activity activity) {
        this.activity = null;
    }
}
