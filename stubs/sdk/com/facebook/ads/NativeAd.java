// Stand-in for the Facebook Audience Network's native ad, under the real and the obfuscated names
// the code calls (a(d_2) = setAdListener, b() = loadAd, a(View[, List]) = registerViewForInteraction,
// z() = unregisterView, i()/k()/l() = title/body/call to action, f()/g() = icon/cover image). A load
// with a placement id gives an ad whose texts and image addresses are built from it; without one it
// fails. Registered views report an impression and their clicks.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad, a_2 {

    /** An ad image: a(), like getUrl(), gives its address. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String placementId;
    private AdListener adListener;
    private d_2 listener;
    private boolean loaded;
    private final List<View> registered = new ArrayList<View>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = placementId != null && placementId.length() > 0;
                if (loaded) {
                    if (adListener != null) adListener.onAdLoaded(NativeAd.this);
                    if (listener != null) listener.onAdLoaded(NativeAd.this);
                } else {
                    if (adListener != null) adListener.onError(NativeAd.this, new AdError(1001, "No fill"));
                    if (listener != null) listener.onError(NativeAd.this, new c_2(1001, "No fill"));
                }
            }
        });
    }

    public void b() {
        loadAd();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        for (View v : clickableViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (adListener != null) adListener.onAdClicked(NativeAd.this);
                    if (listener != null) listener.onAdClicked(NativeAd.this);
                }
            });
            registered.add(v);
        }
        if (adListener != null) adListener.onLoggingImpression(this);
        if (listener != null) listener.onLoggingImpression(this);
    }

    public void a(View view) {
        registerViewForInteraction(view);
    }

    public void a(View view, List<View> clickableViews) {
        registerViewForInteraction(view, clickableViews);
    }

    public void unregisterView() {
        for (View v : registered) {
            v.setOnClickListener(null);
        }
        registered.clear();
    }

    public void z() {
        unregisterView();
    }

    public String i() {
        return loaded ? "Facebook ad " + placementId : null;
    }

    public String k() {
        return loaded ? "Sponsored content for placement " + placementId : null;
    }

    public String l() {
        return loaded ? "Learn More" : null;
    }

    public Image f() {
        return loaded ? new Image("http://ads.example/facebook/" + placementId + "/icon.png") : null;
    }

    public Image g() {
        return loaded ? new Image("http://ads.example/facebook/" + placementId + "/cover.png") : null;
    }

    /** Fetches nothing: the view gets a plain grey placeholder. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }
}
