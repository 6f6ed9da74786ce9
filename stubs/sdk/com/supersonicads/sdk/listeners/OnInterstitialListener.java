// Stand-in for the Supersonic Ads SDK's interstitial listener.
package com.supersonicads.sdk.listeners;

public interface OnInterstitialListener {
    void onInterstitialInitSuccess();

    void onInterstitialInitFail(String errorMessage);

    void onInterstitialAvailability(boolean isAvailable);

    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String errorMessage);

    void onInterstitialAdClicked();

    void onInterstitialAdClosed();
}
