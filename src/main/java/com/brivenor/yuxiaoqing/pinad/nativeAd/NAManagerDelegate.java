/*
 * NAManager reports loaded campaigns, load failures and clicks on registered views through these
 * callbacks.
 */
package com.brivenor.yuxiaoqing.pinad.nativeAd;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public interface NAManagerDelegate {
    void nativeAdsLoaded(List<NACampaign> nativeAds);
    void nativeAdsFailedToLoadWithError(Error error);
    void nativeAdDidClick(NACampaign nativeAd);
}
