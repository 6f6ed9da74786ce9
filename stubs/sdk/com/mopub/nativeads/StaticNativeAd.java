// Stand-in for the MoPub SDK's static native ad: texts and image addresses built from the ad unit;
// a prepared view reports an impression and its clicks to the owning NativeAd's event listener.
package com.mopub.nativeads;

import android.view.View;

public class StaticNativeAd extends BaseNativeAd {
    private final String adUnitId;
    NativeAd owner;

    public StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void prepare(final View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (owner != null && owner.eventListener != null) owner.eventListener.onClick(clicked);
            }
        });
        if (owner != null && owner.eventListener != null) owner.eventListener.onImpression(view);
    }

    @Override
    public void clear(View view) {
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    public String getTitle() {
        return "MoPub ad " + adUnitId;
    }

    public String getText() {
        return "Sponsored app for ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getIconImageUrl() {
        return "http://ads.example/mopub/" + adUnitId + "/icon.png";
    }

    public String getMainImageUrl() {
        return "http://ads.example/mopub/" + adUnitId + "/cover.png";
    }
}
