/*
 * Wraps a DuApp SDK native ad. createAd builds the SDK object from the placement id, and loadAd
 * attaches a callback that maps error, load and click events to the AdEventListener. The getters
 * read content from the SDK object. No impression event is forwarded and no ad-choices view is
 * offered.
 */
package gift.wallet.modules.nativead;

import android.view.View;

import gift.wallet.device.StringUtils;

import java.util.List;

public class DuAppNativeAd extends BaseNativeAd2 {
    private com.duapps.ad.e_2 sdkAd;

    public DuAppNativeAd() {
        super("DuApp");
    }

    @Override
    protected void createAd() {
        if (contextRef != null && contextRef.get() != null) {
            // placementId is converted with StringUtils.parseIntOrDefault, given 139052 as the
            // default.
            sdkAd = new com.duapps.ad.e_2(contextRef.get(), StringUtils.parseIntOrDefault(adConfig.placementId, 139052));
        }
    }

    @Override
    public void loadAd() {

        // With no SDK object this returns without any listener event, so the manager gets neither
        // a load nor an error and does not move on to the next network.
        if(sdkAd == null)
            return;

        // A new callback is set on every load, before the call that follows it.
        sdkAd.a(new com.duapps.ad.c_2() {
            @Override
            public void a(com.duapps.ad.e_2 ad, com.duapps.ad.a_2 adError) {
                if (listener != null) {
                    listener.onAdError(DuAppNativeAd.this);
                }
            }

            @Override
            public void a(com.duapps.ad.e_2 ad) {
                if (listener != null) {
                    listener.onAdLoaded(DuAppNativeAd.this);
                }
            }

            @Override
            public void b(com.duapps.ad.e_2 ad) {
                if (listener != null) {
                    listener.onAdClicked(DuAppNativeAd.this);
                }
            }
        });
        sdkAd.c();
    }

    @Override
    public void afterSetup() {
    }

    @Override
    public void setNetwork() {
        network = NativeAdManager.AdNetwork.DUAPP;
    }

    @Override
    public void registerClickView(View v) {
        if (sdkAd != null) {
            sdkAd.a(v);
        }
    }

    @Override
    public void registerClickViews(View v, List<View> clickViews) {
        if (sdkAd != null) {
            sdkAd.a(v, clickViews);
        }
    }

    @Override
    public void unregisterViews() {
        if (sdkAd != null) {
            sdkAd.b();
        }
    }

    @Override
    public String getTitle() {
        return sdkAd != null ? sdkAd.d() : null;
    }

    @Override
    public String getDescription() {
        return sdkAd != null ? sdkAd.e() : null;
    }

    @Override
    public String getCallToAction() {
        return sdkAd != null ? sdkAd.h() : null;
    }

    @Override
    public String getImpressionUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return sdkAd != null ? sdkAd.f() : null;
    }

    @Override
    public String getImageUrl() {
        return sdkAd != null ? sdkAd.g() : null;
    }

    @Override
    public View getAdChoicesView() {
        return null;
    }
}
