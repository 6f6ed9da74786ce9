// Stand-in for the Google Mobile Ads SDK's native express ad view: a plain view sized to its ad
// size. A load once an ad unit id (even an empty one) and a size are set succeeds; otherwise it
// fails with no fill. From XML it reads the adSize ("<width>x<height>") and adUnitId attributes.
// It shows no real ad and fetches nothing: once loaded it measures to its ad size (dp) and shows a
// plain grey placeholder with the word "Ad"; before that it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressAdView extends FrameLayout {
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;
    private boolean loaded;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ads = "http://schemas.android.com/apk/res-auto";
        String[] size = attrs.getAttributeValue(ads, "adSize").split("x");
        adSize = new AdSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        adUnitId = attrs.getAttributeValue(ads, "adUnitId");
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (adUnitId == null || adSize == null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    showPlaceholder();
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private void showPlaceholder() {
        loaded = true;
        setBackgroundColor(Color.LTGRAY);
        TextView word = new TextView(getContext());
        word.setText("Ad");
        word.setTextColor(Color.DKGRAY);
        word.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (loaded) {
            float density = getResources().getDisplayMetrics().density;
            int width = resolveSize(Math.round(adSize.getWidth() * density), widthMeasureSpec);
            int height = resolveSize(Math.round(adSize.getHeight() * density), heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
