/*
 * Wraps the Mobvista native SDK. createAd initializes the SDK with the app id and key from the
 * config and builds a preload parameter map, which afterSetup passes to preload. loadAd creates a
 * new MvNativeHandler for a single ad. The first Campaign of a successful load supplies the title,
 * description, call to action and image URLs. clickView and clickViews remember what was
 * registered so that unregisterViews can undo it.
 */
package gift.wallet.modules.nativead;

import android.view.View;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobvistaNativeAd extends BaseNativeAd2 {
    /**
     * Obtained from MobVistaSDKFactory in createAd, and set only when a context is alive.
     */
    MobVistaSDK mobVistaSdk;
    MvNativeHandler nativeHandler;
    Campaign campaign;

    /**
     * Preload parameters built once in createAd and reused on every afterSetup call.
     */
    Map<String, Object> trackingParams;

    public MobvistaNativeAd() {
        super("Mobvista");
    }

    @Override
    protected void createAd() {
        if (contextRef != null && contextRef.get() != null) {
            mobVistaSdk = MobVistaSDKFactory.getMobVistaSDK();
            Map<String, String> map = mobVistaSdk.getMVConfigurationMap(adConfig.appId, adConfig.appKey);
            // The SDK is initialized with the application context rather than the possibly
            // short-lived context in contextRef.
            mobVistaSdk.init(map, contextRef.get().getApplicationContext());

            trackingParams = new HashMap<>();
            // Requests one ad per preload, with the unit id taken from placementId.
            trackingParams.put("layout_type", 0);
            trackingParams.put("unit_id", adConfig.placementId);
            trackingParams.put("isPreloadImg", true);
            trackingParams.put("ad_num", 1);
        }
    }

    @Override
    public void loadAd() {
        if (contextRef != null && contextRef.get() != null) {
            Map<String, Object> nativeParms = MvNativeHandler.getNativeProperties(adConfig.placementId);
            // Overrides ad_num in the returned properties so each load asks for a single campaign.
            nativeParms.put("ad_num", 1);
            nativeHandler = new MvNativeHandler(nativeParms, contextRef.get());
            nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> list, int i) {
                    // An empty or null list leaves campaign as it was, yet a load is still
                    // reported; the getters then show the previous campaign or null.
                    if (list != null && list.size() > 0) {
                        campaign = list.get(0);
                    }

                    if (listener != null) {
                        listener.onAdLoaded(MobvistaNativeAd.this);
                    }

                    // Preloads again after every successful load, using the same trackingParams as
                    // setup.
                    afterSetup();
                }

                @Override
                public void onAdFramesLoaded(List<Frame> list) {

                }

                @Override
                public void onAdLoadError(String s) {
                    if (listener != null) {
                        listener.onAdError(MobvistaNativeAd.this);
                    }
                }

                @Override
                public void onAdClick(Campaign campaign) {
                    if (listener != null) {
                        listener.onAdClicked(MobvistaNativeAd.this);
                    }
                }

                @Override
                public void onLoggingImpression(int i) {
                    if (listener != null) {
                        listener.onAdImpression(MobvistaNativeAd.this);
                    }
                }
            });
            nativeHandler.load();
        }
    }

    @Override
    public void afterSetup() {
        mobVistaSdk.preload(trackingParams);
    }

    @Override
    public void setNetwork() {
        network = NativeAdManager.AdNetwork.MOBVISTA;
    }

    @Override
    public void registerClickView(View v) {
        // The view is kept so unregisterViews can pass the same view back to the handler.
        clickView = v;
        nativeHandler.registerView(v, campaign);
    }

    @Override
    public void registerClickViews(View v, List<View> clickViews) {
        clickView = v;
        this.clickViews = clickViews;
        nativeHandler.registerView(v, clickViews, campaign);
    }

    @Override
    public void unregisterViews() {
        if (clickView != null) {
            // The overload depends on whether a list was ever stored: once registerClickViews has
            // set clickViews, the list form is used.
            if (clickViews == null)
                nativeHandler.unregisterView(clickView, campaign);
            else
                nativeHandler.unregisterView(clickView, clickViews, campaign);
        }
    }

    @Override
    public void trackImpression() {
    }

    @Override
    public String getTitle() {
        return campaign != null ? campaign.getAppName() : null;
    }

    @Override
    public String getDescription() {
        return campaign != null ? campaign.getAppDesc() : null;
    }

    @Override
    public String getCallToAction() {
        return campaign != null ? campaign.getAdCall() : null;
    }

    @Override
    public String getImpressionUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        // campaign is null until the first non-empty load. Both URL getters return null until
        // then.
        return campaign != null ? campaign.getIconUrl() : null;
    }

    @Override
    public String getImageUrl() {
        return campaign != null ? campaign.getImageUrl() : null;
    }

    @Override
    public View getAdChoicesView() {
        return null;
    }
}
