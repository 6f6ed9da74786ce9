// Stand-in for the Supersonic Ads SDK's publisher: the offer wall, rewarded video and interstitial show nothing and answer
// through their listeners (initialised, shown, credited, closed).
package com.supersonicads.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonicads.sdk.data.AdUnitsReady;
import com.supersonicads.sdk.listeners.OnInterstitialListener;
import com.supersonicads.sdk.listeners.OnOfferWallListener;
import com.supersonicads.sdk.listeners.OnRewardedVideoListener;

import java.util.Map;

public class SSAPublisher {
    private Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRewardedVideoListener rewardedVideoListener;

    SSAPublisher(Activity activity) {
        this.activity = activity;
    }

    public void showOfferWall(final String applicationKey, final String applicationUserId, Map<String, String> extraParameters, final OnOfferWallListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (missing(applicationKey) || missing(applicationUserId)) {
                    listener.onOWShowFail("Missing application key or user id");
                    return;
                }
                listener.onOWShowSuccess();
                listener.onOWAdClosed();
            }
        });
    }

    public void initRewardedVideo(final String applicationKey, final String applicationUserId, Map<String, String> extraParameters, final OnRewardedVideoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (missing(applicationKey) || missing(applicationUserId)) {
                    listener.onRVInitFail("Missing application key or user id");
                    return;
                }
                rewardedVideoListener = listener;
                listener.onRVInitSuccess(new AdUnitsReady("rewardedVideo", "rewardedVideo", "1", "10", "10"));
            }
        });
    }

    public void initInterstitial(final String applicationKey, final String applicationUserId, Map<String, String> extraParameters, final OnInterstitialListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (missing(applicationKey) || missing(applicationUserId)) {
                    listener.onInterstitialInitFail("Missing application key or user id");
                    return;
                }
                listener.onInterstitialInitSuccess();
            }
        });
    }

    public void showRewardedVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener == null) {
                    return;
                }
                rewardedVideoListener.onRVAdCredited(10);
                rewardedVideoListener.onRVAdClosed();
            }
        });
    }

    private static boolean missing(String value) {
        return value == null || value.isEmpty();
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
