/*
 * Lists RewardItem offers, and shows any item whose selected flag is set as a native ad row
 * instead. Offer rows show the item's fields, and a tap hands the item's provider to the
 * ResultListener and logs "click_offer_wall". For ads, the constructor builds a NativeAdManager
 * only when the remote config enables this ad. Binding an ad row stores its holder and view in
 * offerHolder and adView and asks the loader for an ad. onLoaded stores the ad and, when the
 * context is an Activity, fills the stored row on the UI thread through updateAdViews. onError
 * drops the current ad and requests the next. Only the most recently bound ad row is tracked.
 */
package gift.wallet.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import gift.wallet.R;
import gift.wallet.callback.ResultListener;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.nativead.BaseNativeAd2;
import gift.wallet.modules.nativead.NativeAdManager;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.views.holders.RewardItem;
import gift.wallet.views.holders.TaskOfferViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class OfferwallAdapter extends RecyclerView.Adapter<TaskOfferViewHolder> implements NativeAdManager.ManagerCallback {

    private Context context;
    private List<RewardItem> items;
    private ResultListener listener;
    private NativeAdsConfig adConfig;
    private NativeAdManager adLoader;

    private TaskOfferViewHolder offerHolder;
    private View adView;
    private BaseNativeAd2 nativeAd;

    @Override
    public int getItemViewType(final int position) {
        // The selected flag alone picks the row type, so the ad row's place in the list is set by
        // whoever builds the items.
        if (items.get(position).selected) {
            return viewTypeAd;
        }
        return viewTypeOffer;
    }

    /**
     * These instance initialisers run before the constructor body, so both types are set before
     * RecyclerView can ask for them.
     */
    private int viewTypeOffer = 1;
    
    private int viewTypeAd = 2;

    @Override
    public void onBindViewHolder(final TaskOfferViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public TaskOfferViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    public OfferwallAdapter(final Context context, final List<RewardItem> items, final ResultListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // When the config is null or disabled, adLoader stays null, and ad rows keep their bare
        // inflated layout because bindHolder skips loading.
        adConfig = RemoteConfigManager.getInstance().getTaskOfferWallListNativeAd();
        if (adConfig != null && adConfig.enabled) {
            // The loader holds the context only through a WeakReference and calls back into this
            // adapter.
            adLoader = new NativeAdManager(new WeakReference<Context>(this.context), adConfig, this);
        }
        
    }

    public TaskOfferViewHolder createHolder(final ViewGroup parent, final int viewType) {
        View view = null;
        if (viewType == viewTypeOffer) {
            // Inflating with the parent and false applies the row's layout params without
            // attaching it, and RecyclerView attaches it later.
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_offerwall_item, parent, false);
        }
        if (viewType == viewTypeAd) {
            // Kept in a field because updateAdViews looks up the AdChoices container on it.
            // bindHolder then points it at the ad row being bound.
            adView = View.inflate(this.context, R.layout.layout_offerwall_ad, null);
            view = adView;
        }
        // getItemViewType returns only the two types, so view is set by one of the branches above.
        TaskOfferViewHolder holder = new TaskOfferViewHolder(view);

        return holder;
    }

    public void bindHolder(final TaskOfferViewHolder holder, final int position) {
        final RewardItem item = items.get(position);

        if (!item.selected) {
            holder.title.setText(item.title);
            holder.content.setText(item.subtitle);
            holder.image.setImageResource(item.position);
            holder.sumText.setText(item.imageUrl);
            holder.hotBadge.setText(String.valueOf(item.coins));
            // INVISIBLE hides the coin badge but keeps its space, so rows stay aligned whether or
            // not an item is enabled.
            if (!item.enabled) {
                holder.hotBadge.setVisibility(View.INVISIBLE);
            } else {
                holder.hotBadge.setVisibility(View.VISIBLE);
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dispatchEvent(item.game);
                    Analytics.logEvent("click_offer_wall", "name", item.game.name());
                }
            });
        } else {
        	// A later ad row bind replaces these references, so a loaded ad always goes into the
        	// last bound ad row.
        	offerHolder = holder;
        	adView = holder.itemView;
        	if(adLoader != null) {

                // The result arrives later through onLoaded or onError, not as a return value.
                adLoader.loadNextAd();
            }
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Runs on the UI thread and expects nativeAd, offerHolder and adLoader to be set. Each
     * adConfig flag decides whether its field is filled and shown or made INVISIBLE.
     */
    private void updateAdViews() {

        if (adConfig.showTitle) {
            offerHolder.title.setText(nativeAd.getTitle());
            offerHolder.title.setVisibility(View.VISIBLE);
        } else {
            offerHolder.title.setVisibility(View.INVISIBLE);
        }

        if (adConfig.showIcon) {
            nativeAd.loadIcon(offerHolder.image);
            offerHolder.image.setVisibility(View.VISIBLE);
        } else {
            offerHolder.image.setVisibility(View.INVISIBLE);
        }

        if (adConfig.showBadge) {
            // The badge shows the count before this call decrements it. For example, an adCount of
            // 3 shows "3" and leaves 2 for the next ad.
            offerHolder.hotBadge.setText(String.valueOf(adLoader.adCount));
            offerHolder.hotBadge.setVisibility(View.VISIBLE);
        } else {
            offerHolder.hotBadge.setVisibility(View.INVISIBLE);
        }

        // A negative count is clamped to 0 and then the badge is hidden. For example, -1 first
        // sets the text "-1", then the count becomes 0 and the badge is hidden.
        if (adLoader.adCount <= 0) {
            adLoader.adCount = 0;
        }

        if (adLoader.adCount == 0) {
            offerHolder.hotBadge.setVisibility(View.INVISIBLE);
        }

        if (adConfig.showDesc) {
            offerHolder.content.setText(nativeAd.getDescription());
            offerHolder.content.setVisibility(View.VISIBLE);
        } else {
            offerHolder.content.setVisibility(View.INVISIBLE);
        }

        // overrideCta replaces the ad's own call-to-action with the text from the config.
        if (adConfig.overrideCta) {
            offerHolder.sumText.setText(adConfig.callToAction);
        } else {
            offerHolder.sumText.setText(nativeAd.getCallToAction());
        }

        LinearLayout privacyInformationIconContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);

        View privacyInfo = nativeAd.getAdChoicesView();

        // Clears the AdChoices view left by the previous ad before adding the current one.
        privacyInformationIconContainer.removeAllViews();
        if (privacyInfo != null) {
            // A View can have only one parent, and addView throws IllegalStateException if it is
            // still attached elsewhere, so it is detached first.
            if (privacyInfo.getParent() instanceof ViewGroup) {
                ((ViewGroup) privacyInfo.getParent()).removeView(privacyInfo);
            }
            privacyInformationIconContainer.addView(privacyInfo);
            privacyInformationIconContainer.setVisibility(View.VISIBLE);
        } else {
            privacyInformationIconContainer.setVisibility(View.INVISIBLE);
        }

        adView.setVisibility(View.VISIBLE);

        // The click view is registered before the impression is tracked and the count is
        // decremented, so the ad is clickable once it is counted as shown.
        nativeAd.registerClickView(adView);

        nativeAd.trackImpression();
        adLoader.adCount--;

        if (nativeAd != null) {
            // Ads without a name are logged as "NULL" so the event still carries a value.
            if (nativeAd.name == null) {
                Analytics.logEvent("mainpageAdShow", "offerfirst", "NULL");
            } else {
                Analytics.logEvent("mainpageAdShow", "offerfirst", nativeAd.name);
            }
        }

    }

    private void dispatchEvent(OfferWallManager.OfferWallProvider game) {

        listener.onCompleted(game);
    }

    /**
     * A load failure reported here changes nothing, and the ad row keeps whatever it last showed.
     */
    @Override
    public void onFailed() {

    }

    @Override
    public void onLoaded(BaseNativeAd2 ad) {
        // A null ad is ignored. A non-null ad is stored even when no ad row is bound yet or the
        // context is not an Activity, but then it is not displayed.
        if (ad != null) {
        	nativeAd = ad;
            if (offerHolder != null && nativeAd != null) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because onError can clear nativeAd between posting
                            // this runnable and running it.
                            if (nativeAd != null) {
                                updateAdViews();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onError(BaseNativeAd2 ad) {

        // The failed ad's views are unregistered and the reference is cleared before another ad is
        // requested.
        if (nativeAd != null) {
            nativeAd.unregisterViews();
        }

        nativeAd = null;

        adLoader.loadNextAd();
    }
}
