// Stand-in for the Supersonic Ads SDK's rewarded video listener.
package com.supersonicads.sdk.listeners;

import com.supersonicads.sdk.data.AdUnitsReady;

public interface OnRewardedVideoListener {
    void onRVInitSuccess(AdUnitsReady adUnitsReady);

    void onRVInitFail(String errorMessage);

    void onRVNoMoreOffers();

    void onRVAdCredited(int credits);

    void onRVAdClosed();
}
