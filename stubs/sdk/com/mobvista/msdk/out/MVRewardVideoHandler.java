// Stand-in for the MobVista SDK's reward video handler: a load with a unit id makes a video ready,
// without one it fails; showing it opens it and closes it fully viewed with one reward of the given
// reward id. No real video is shown.
package com.mobvista.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MVRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MVRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.length() == 0) {
                    ready = false;
                    if (listener != null) listener.onVideoLoadFail("No unit id");
                    return;
                }
                ready = true;
                if (listener != null) listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(final String rewardId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    if (listener != null) listener.onShowFail("No video is ready");
                    return;
                }
                ready = false;
                if (listener != null) {
                    listener.onAdShow();
                    listener.onAdClose(true, rewardId, 1f);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
