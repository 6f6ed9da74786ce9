// Stand-in for the MoPub SDK's native loader: a request for an ad unit gives one static native ad
// built from it; without an ad unit it fails with no fill.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.length() == 0) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                    return;
                }
                StaticNativeAd ad = new StaticNativeAd(adUnitId);
                if (renderer != null && !renderer.supports(ad)) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_INVALID_STATE);
                    return;
                }
                listener.onNativeLoad(new NativeAd(ad));
            }
        });
    }
}
