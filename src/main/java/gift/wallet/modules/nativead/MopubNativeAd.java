/*
 * Wraps a MoPub native ad. createAd builds MoPubNative with a network listener and a renderer that
 * accepts every ad. On load, only a StaticNativeAd is kept and reported, and its clicks go to the
 * AdEventListener. registerClickView prepares the ad on a view and remembers that view so
 * unregisterViews can clear it, and the getters read the static ad's title, text, call to action
 * and image URLs.
 */
package gift.wallet.modules.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;

import java.util.List;

public class MopubNativeAd extends BaseNativeAd2 {
    private MoPubNative moPubNative;
    /**
     * Set only when a load returns a StaticNativeAd, and kept until a later static ad replaces it.
     */
    private StaticNativeAd nativeAd;
    /**
     * Remembered so unregisterViews clears the same view that was prepared.
     */
    private View registeredView = null;

    public MopubNativeAd() {
        super("Mopub");
    }

    @Override
    protected void createAd() {
        if (contextRef != null && contextRef.get() != null) {
            moPubNative = new MoPubNative(contextRef.get(), adConfig.placementId, new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    BaseNativeAd adData = nativeAd.getBaseNativeAd();

                    // A non-static result sets nothing and is reported to the manager as an error.
                    if (adData instanceof StaticNativeAd) {
                        // The event listener forwards clicks only; impressions are not reported to
                        // the manager.
                        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public void onImpression(View view) {
                            }

                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.onAdClicked(MopubNativeAd.this);
                                }
                            }
                        });

                        MopubNativeAd.this.nativeAd = (StaticNativeAd) adData;

                        if (listener != null) {
                            listener.onAdLoaded(MopubNativeAd.this);
                        }
                    } else if (listener != null) {
                        listener.onAdError(MopubNativeAd.this);
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    if (listener != null) {
                        listener.onAdError(MopubNativeAd.this);
                    }
                }
            });

            // The renderer claims support for every ad and creates no view, so no layout is
            // attached to the ad; the app draws it from the getters.
            moPubNative.registerAdRenderer(new MoPubAdRenderer() {

                @Override
                public View createAdView(Context context, ViewGroup viewGroup) {
                    return null;
                }

                @Override
                public void renderAdView(View view, BaseNativeAd adData) {
                }

                @Override
                public boolean supports(BaseNativeAd adData) {
                    return true;
                }
            });
        }
    }

    @Override
    public void loadAd() {
        // Uses default request parameters; results come back through the network listener set in
        // createAd.
        moPubNative.makeRequest(new RequestParameters.Builder().build());
    }

    @Override
    public void afterSetup() {

    }

    @Override
    public void setNetwork() {
        network = NativeAdManager.AdNetwork.MOPUB;
    }

    @Override
    public void registerClickView(View v) {
        registeredView = v;

        // Before a load the view is only stored and nothing is prepared; a later load does not
        // prepare it on its own.
        if (nativeAd != null) {
            nativeAd.prepare(v);
        }
    }

    @Override
    public void registerClickViews(View v, List<View> clickViews) {
        registeredView = v;

        // Only v is prepared; the clickViews list is not passed to the SDK.
        if (nativeAd != null) {
            nativeAd.prepare(v);
        }
    }

    @Override
    public void unregisterViews() {
        if (nativeAd != null) {
            nativeAd.clear(registeredView);
        }
    }

    @Override
    public String getTitle() {
        return nativeAd != null ? nativeAd.getTitle() : null;
    }

    @Override
    public String getDescription() {
        return nativeAd != null ? nativeAd.getText() : null;
    }

    @Override
    public String getCallToAction() {
        return nativeAd != null ? nativeAd.getCallToAction() : null;
    }

    @Override
    public String getImpressionUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd != null ? nativeAd.getIconImageUrl() : null;
    }

    @Override
    public String getImageUrl() {
        return nativeAd != null ? nativeAd.getMainImageUrl() : null;
    }

    @Override
    public View getAdChoicesView() {
        return null;
    }
}
