/*
 * Shared base for the video ad adapters. start stores the activity weakly, along with the network
 * config and a listener, then calls assignProvider and createAd; after that a caller loads and
 * shows the ad through the subclass hooks. Subclasses route their SDK's events into onVideoLoaded,
 * onVideoOpened, onVideoClosed, onVideoClicked and onVideoError. These forward to the
 * VideoListener, keep the ready flag, manage a loading dialog, and log to Analytics and, for open
 * and click, to AppsFlyer. release drops the listener and the activity, so later callbacks stop
 * notifying and skip the work that needs the activity.
 */
package gift.wallet.modules.ads.vungle;

import android.app.ProgressDialog;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import gift.wallet.R;
import gift.wallet.modules.ads.config.AdNetworkConfig;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.analytics.Analytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class BaseVideo {

    protected ProgressDialog loadingDialog;
    protected VideoListener listener;
    protected VideoProviderManager.VideoProvider provider;
    protected String userId;
    protected boolean ready;

    /**
     * Held weakly so an adapter does not keep a finished activity alive; callers test both the
     * reference and its target before use.
     */
    protected WeakReference<android.support.v7.app.AppCompatActivity> activityRef = null;
    protected AdNetworkConfig adConfig;

    /**
     * The order matters: adConfig is set before createAd reads the placement, and assignProvider
     * runs before createAd so provider is known before any SDK callback logs it.
     */
    public void start(android.support.v7.app.AppCompatActivity activity, AdNetworkConfig config, VideoListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.userId = OfferWallManager.buildUserKey();
        this.adConfig = config;
        this.listener = listener;
        assignProvider();
        createAd();
    }

    /**
     * Shows a progress dialog, created once and then reused, while the subclass's showAd displays
     * the ad; onVideoOpened, onVideoClosed or onVideoError closes it. With no live activity and no
     * earlier dialog, showAd is still called, just without a dialog.
     */
    public void show() {
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                loadingDialog = new ProgressDialog(activityRef.get());
                loadingDialog.setMessage(activityRef.get().getString(R.string.loading));
                loadingDialog.show();
            }
        }
        showAd();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The listener is notified before ready becomes true, so during the callback the base isReady
     * still returns the previous value.
     */
    public void onVideoLoaded() {
        if (listener != null) {
            listener.onVideoLoaded(this);
        }
        ready = true;
        if (getProvider() != null) {
            Analytics.logEvent("OfferWallEvent", getProvider().name(), "onOfferWallLoaded");
            Log.d("BaseVideo", "onOfferWallLoaded: " + getProvider());
        }
    }

    public void onVideoOpened() {
        if (listener != null) {
            listener.onVideoOpened(this);
        }
        dismissDialog();
        // Opening consumes the loaded ad, so the flag stays cleared until the next load succeeds.
        ready = false;
        if (getProvider() != null && activityRef != null && activityRef.get() != null) {
            Analytics.logEvent("OfferWallEvent", getProvider().name(), "onOfferWallOpened");
            Log.d("BaseVideo", "onOfferWallOpened: " + getProvider());

            HashMap<String, Object> afParams = new HashMap<>();
            afParams.put("af_content_type", getProvider().name() );
            afParams.put("af_score", 1);
            AppsFlyerLib.getInstance().trackEvent(activityRef.get(),"video_ad_show",afParams);
        }
    }

    public void onVideoClosed() {
        dismissDialog();
        // Reloads before the listener hears of the close, so a fresh ad is already loading when it
        // reacts.
        reloadAd();
        if (getProvider() != null) {
            Analytics.logEvent("OfferWallEvent", getProvider().name(), "onOfferWallClosed");
            Log.d("BaseVideo", "onOfferWallClosed: " + getProvider());
        }
        if (listener != null) {
            listener.onVideoClosed(this);
        }
    }

    public void onVideoClicked() {

        if (listener != null) {
            listener.onVideoClicked(this);
        }

        if (getProvider() != null && activityRef != null && activityRef.get() != null) {
            Analytics.logEvent("OfferWallEvent", getProvider().name(), "onOfferWallClicked");
            Log.d("BaseVideo", "onOfferWallClicked: " + getProvider());

            HashMap<String, Object> afParams = new HashMap<>();
            afParams.put("af_content_type", getProvider().name() );
            afParams.put("af_score", 1);
            AppsFlyerLib.getInstance().trackEvent(activityRef.get(),"video_ad_click",afParams);
        }
    }

    public void onVideoError() {
        if (listener != null) {
            listener.onVideoError(this);
        }
        dismissDialog();
        // For adapters that use the base isReady, this makes VideoProviderManager skip the
        // provider until a later load succeeds.
        ready = false;
        if (getProvider() != null) {
            Analytics.logEvent("OfferWallEvent", getProvider().name(), "onOfferWallError");
            Log.d("BaseVideo", "onOfferWallError: " + getProvider());
        }
    }

    public VideoProviderManager.VideoProvider getProvider() {
        return provider;
    }

    public abstract void createAd();

    public abstract void loadAd();

    public abstract void showAd();

    public abstract void reloadAd();

    public abstract void assignProvider();

    /**
     * Dismisses only while the activity is still alive and not finishing.
     */
    private void dismissDialog() {
        if (loadingDialog != null && activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing())
            loadingDialog.dismiss();
    }

    public interface VideoListener {
        void onVideoLoaded(BaseVideo baseVideo);
        void onVideoOpened(BaseVideo baseVideo);
        void onVideoClosed(BaseVideo baseVideo);
        void onVideoClicked(BaseVideo baseVideo);
        void onVideoError(BaseVideo baseVideo);
    }

    /**
     * Clears only these two references; the SDK objects and loadingDialog are kept.
     */
    public void release() {
        listener = null;
        activityRef = null;
    }
}
