// Stand-in for the Appnext SDK's native ad: a load with a placement id gives an ad whose texts and
// image addresses are built from it, without one it fails; registered views report an impression
// and their clicks.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextError;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = placementId != null && placementId.length() > 0;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, new AppnextError("No placement id"));
                }
            }
        });
    }

    public void registerClickableViews(View view) {
        registerClickableViews(Collections.singletonList(view));
    }

    public void registerClickableViews(List<View> views) {
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (listener != null) listener.onAdClicked(NativeAd.this);
                }
            });
        }
        if (listener != null) listener.adImpression(this);
    }

    public String getAdTitle() {
        return loaded ? "Appnext ad " + placementId : null;
    }

    public String getAdDescription() {
        return loaded ? "Sponsored app for placement " + placementId : null;
    }

    public String getIconURL() {
        return loaded ? "http://ads.example/appnext/" + placementId + "/icon.png" : null;
    }

    public String getWideImageURL() {
        return loaded ? "http://ads.example/appnext/" + placementId + "/cover.png" : null;
    }
}
