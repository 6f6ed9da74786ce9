// Stand-in for the MobVista SDK's native ad handler: a load with a unit id returns one campaign
// built from it, without one it fails; registered views report an impression and their clicks.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final Object unitId = properties.get("unit_id");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (unitId == null || unitId.toString().length() == 0) {
                    listener.onAdLoadError("No unit id");
                    return;
                }
                List<Campaign> campaigns = new ArrayList<Campaign>();
                campaigns.add(new Campaign(unitId.toString()));
                listener.onAdLoaded(campaigns, 0);
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
        List<View> views = new ArrayList<View>();
        views.add(view);
        registerView(view, views, campaign);
    }

    public void registerView(View view, List<View> views, final Campaign campaign) {
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (listener != null) {
                        listener.onAdClick(campaign);
                    }
                }
            });
        }
        if (listener != null) {
            listener.onLoggingImpression(0);
        }
    }

    public void unregisterView(View view, Campaign campaign) {
        view.setOnClickListener(null);
    }

    public void unregisterView(View view, List<View> views, Campaign campaign) {
        for (View v : views) {
            v.setOnClickListener(null);
        }
    }
}
