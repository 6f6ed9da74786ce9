/*
 * Starts one ad handler per config in a recommend card, pairing config i with cell i of the
 * holder.
 */
package gift.wallet.rewardgoalgallery.binder;

import android.content.Context;

import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.rewardgoalgallery.holders.RecommendViewHolder;

import java.util.List;

public class RecommendListBinder {

    private List<NativeAdsConfig> items = null;
    private Context context = null;
    private RecommendViewHolder listView = null;

    public RecommendListBinder(RecommendViewHolder item, List<NativeAdsConfig> config, Context c) {
        this.items = config;
        this.context = c;
        this.listView = item;
    }

    public void bindAll() {
        // The holder needs at least as many cells as there are configs; the handlers are not
        // stored here.
        for (int i = 0; i < this.items.size(); i++) {
            RecommendAdHandler item = new RecommendAdHandler(this.listView.cells.get(i), this.context, this.items.get(i));
            item.loadAd();
        }
    }
}
