/*
 * Base for handlers that show one native ad from a NativeAdsConfig. loadAd either uses an ad the
 * loader already holds or asks for the next one, which arrives through onLoaded. Both paths store
 * the ad and call renderEmpty, which subclasses route to runOnUi so renderAd runs on the UI
 * thread.
 */
package gift.wallet.rewardgoalgallery.binder;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import gift.wallet.modules.ModuleManager;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.nativead.BaseNativeAd2;
import gift.wallet.modules.nativead.NativeAdManager;

import java.lang.ref.WeakReference;

public abstract class BaseAdHandler extends RewardBase implements NativeAdManager.ManagerCallback {

    protected NativeAdsConfig adItem = null;
    protected NativeAdManager adLoader;
    protected BaseNativeAd2 adData;

    public BaseAdHandler(Context context, NativeAdsConfig item) {
        super(context);
        this.adItem = item;
        // A null or disabled config gets no loader, so loadAd does nothing. A loader already held
        // by ModuleManager is reused only when it holds an ad, which is shown without a new
        // request; its loads would not call back here.
        if (this.adItem != null && this.adItem.enabled) {
            NativeAdManager manager = ModuleManager.getInstance().getLoader(this.adItem);
            if (manager == null || manager.currentAd == null) {
                manager = new NativeAdManager(new WeakReference<>(context), this.adItem, this);
            }
            this.adLoader = manager;
        }
    }

    public void loadAd() {
        if (this.adLoader != null && this.adLoader.currentAd != null) {
            this.adData = this.adLoader.currentAd;
            renderEmpty();
        } else if (this.adLoader != null) {
            this.adLoader.loadNextAd();
        }
    }

    @Override
    public void onLoaded(BaseNativeAd2 data) {
        // A null result is ignored, keeping any ad already shown.
        if (data != null) {
            this.adData = data;
            renderEmpty();
        }
    }

    @Override
    public void onError(BaseNativeAd2 data) {
        // On an error the current ad is released from its views and a fresh one requested; the
        // replacement comes back through onLoaded.
        if (this.adData != null) {
            this.adData.unregisterViews();
        }
        this.adData = null;
        this.adLoader.loadNextAd();
    }

    @Override
    public void onFailed() {
        // Only logs; no retry follows.
        Log.e("BaseHandleForAd", " AD onAdError");
    }

    protected void runOnUi() {
        // Rendering happens only when an ad is held and the context is an Activity; otherwise
        // nothing is drawn.
        if (this.adData != null && (this.context instanceof Activity)) {
            ((Activity)this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseAdHandler.this.renderAd();
                }
            });
        }
    }

    abstract void renderAd();

    abstract void renderEmpty();
}
