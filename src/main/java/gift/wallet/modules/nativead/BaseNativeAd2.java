/*
 * Common base for one native ad network. The manager calls setup with a weak context, the
 * network's config and an event listener, and subclasses supply createAd, loadAd, view
 * registration and the content getters. Subclasses report outcomes only through AdEventListener,
 * so the manager can treat every network alike. The base also supplies an HTTP impression ping
 * driven by getImpressionUrl, plus Picasso loading of the icon and cover URLs; both do nothing
 * without a URL.
 */
package gift.wallet.modules.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import gift.wallet.R;
import gift.wallet.modules.ads.config.AdNetworkConfig;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseNativeAd2 {
    /**
     * Set by setup and read by subclasses; contextRef is weak so a held ad does not keep an
     * Activity alive.
     */
    protected AdEventListener listener;
    protected WeakReference<Context> contextRef;
    protected AdNetworkConfig adConfig;
    protected NativeAdManager.AdNetwork network;
    protected View clickView;
    protected List<View> clickViews;
    public String name = null;

    public BaseNativeAd2(String name) {
        this.name = name;
    }

    public void setup(WeakReference<Context> contextRef, AdNetworkConfig adConfig, AdEventListener listener) {
        this.contextRef = contextRef;
        this.adConfig = adConfig;
        this.listener = listener;

        // With no config the references are still stored, but createAd, setNetwork and afterSetup
        // are all skipped, so network stays null.
        if(adConfig == null)
            return;

        // Order matters: createAd builds the SDK objects that afterSetup may use (Mobvista
        // preloads with fields set in createAd), and setNetwork must run for getNetwork to be
        // non-null in logs and analytics.
        createAd();
        setNetwork();
        afterSetup();
    }

    protected abstract void createAd();

    public abstract void registerClickView(View v);

    public abstract void registerClickViews(View v, List<View> clickViews);

    public abstract void loadAd();

    public abstract void afterSetup();

    public abstract void setNetwork();

    /**
     * Sends the impression URL, if any, as an asynchronous GET; the outcome is only logged and no
     * listener event is raised.
     */
    public void trackImpression() {
        String impressionUrl = getImpressionUrl();

        if (impressionUrl != null) {
            try {
                Request request = new Request.Builder()
                        .url(impressionUrl)
                        .build();

                // enqueue runs the call on OkHttp's own threads, so the callbacks below run off
                // the calling thread.
                new OkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (getNetwork() != null) {
                            Log.d("BaseNativeAd", "call impression failed: " + getNetwork().name());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (getNetwork() != null) {
                            Log.d("BaseNativeAd", "call impression succ: " + getNetwork().name());
                        }
                    }
                });
            } catch (Exception e) {
                // Reached when building or enqueuing the request throws, for example for a URL
                // OkHttp cannot parse; the error is logged and not rethrown.
                if (getNetwork() != null) {
                    Log.d("BaseNativeAd", "call impression exception: " + getNetwork().name() + ". e: " + e.toString());
                }
            }
        }
    }

    public abstract void unregisterViews();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getCallToAction();

    public abstract String getImpressionUrl();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    // ad choices view supplied by the network, or null if it has none
    public abstract View getAdChoicesView();

    /**
     * Uses the default placeholder drawable; pass 0 to the two-argument form for none.
     */
    public void loadIcon(ImageView iv) {
        loadIcon(iv, R.drawable.native_ad_icon_placeholder);
    }

    public void loadCover(ImageView iv) {
        loadCover(iv, R.drawable.native_ad_cover_placeholder);
    }

    public void loadIcon(ImageView iv, int placeholderResId) {
        loadImage(getIconUrl(), placeholderResId, iv);
    }

    public void loadCover(ImageView iv, int placeholderResId) {
        loadImage(getImageUrl(), placeholderResId, iv);
    }

    /**
     * Returns null when nothing can be loaded (no context, or a null or empty URL), otherwise the
     * same ImageView, whether or not a load was started.
     */
    protected ImageView loadImage(String imageUrl, int placeholderResId, ImageView imageView) {
        if(contextRef == null || contextRef.get() == null || imageUrl == null || imageUrl.equals("")) {
            return null;
        }

        Context context = contextRef.get();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Skips the load for an Activity that is finishing or destroyed; isDestroyed exists
            // only from API 17, so older devices check isFinishing alone.
            if (activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return imageView;
            }
        }
        // 0 means no placeholder; fit() scales the image to the view's measured size.
        if (placeholderResId == 0) {
            Picasso.with(contextRef.get())
                    .load(imageUrl)
                    .fit()
                    .into(imageView);
        }
        else {
            Picasso.with(contextRef.get())
                    .load(imageUrl)
                    .placeholder(placeholderResId)
                    .fit()
                    .into(imageView);
        }
        return imageView;
    }

    public NativeAdManager.AdNetwork getNetwork() {
        return network;
    }

    public interface AdEventListener {
        // Called to notify that an ad has loaded successfully
        void onAdLoaded(final BaseNativeAd2 ad);
        // Called to notify that an ad has errored out
        void onAdError(final BaseNativeAd2 ad);
        // Called when the ad has been clicked
        void onAdClicked(final BaseNativeAd2 ad);
        // Called when the network has logged an impression
        void onAdImpression(final BaseNativeAd2 ad);
    }
}
