/*
 * Feeds a RecyclerView with gallery cards described by a GalleryConfig. The constructor takes the
 * card list and the ad configs from the config, drops the rate-us card when it is not wanted, then
 * asks CardTypeMapper for a position-to-index map. That filtering must come first so the map
 * matches the final list. Offer wall entries are turned into RewardItem objects up front. On each
 * bind the holder's class picks a handler, and the same index map serves both the ad config list
 * and the offer list.
 */
package gift.wallet.rewardgoalgallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.device.BonusChecker;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.rewardgoalgallery.binder.BigCardAdHandler;
import gift.wallet.rewardgoalgallery.binder.OfferHandler;
import gift.wallet.rewardgoalgallery.binder.RecommendListBinder;
import gift.wallet.rewardgoalgallery.binder.RewardBase;
import gift.wallet.rewardgoalgallery.util.CardTypeMapper;
import gift.wallet.rewardgoalgallery.holders.CoinViewHolder;
import gift.wallet.rewardgoalgallery.holders.DownloadViewHolder;
import gift.wallet.rewardgoalgallery.holders.OblongViewHolder;
import gift.wallet.rewardgoalgallery.holders.RecommendViewHolder;
import gift.wallet.rewardgoalgallery.holders.RecyclerViewHolder;
import gift.wallet.rewardgoalgallery.bean.CardItem2;
import gift.wallet.rewardgoalgallery.bean.GalleryConfig;
import gift.wallet.views.holders.RewardItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardGoalGalleryAdapter extends RecyclerView.Adapter {

    private Context context = null;
    private GalleryConfig rewardInfo = null;
    private List<CardItem2> items = null;
    private List<NativeAdsConfig> ads = null;
    /**
     * Position-to-index map built once in the constructor; an index points into ads for ad cards
     * and into offers for offer cards.
     */
    private HashMap<Integer, Integer> itemToAdIndex = null;
    private HashMap<Integer, RewardBase> adHandlers = new HashMap<>();
    private HashMap<Integer, RecommendListBinder> recommendHandlers = new HashMap<>();
    private OfferWallManager offerCenter;
    private List<RewardItem> offers;
    /**
     * Copied from RewardData and shown on the coin card together with rewardFrom.
     */
    private String coinAmount = null;
    private String rewardFrom = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by createHolder is a RecyclerViewHolder, so the cast holds for this
        // adapter's own holders.
        bindHolder((RecyclerViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public RewardGoalGalleryAdapter(Context context, GalleryConfig rewardInfo, RewardData rewardData) {
        this.context = context;
        this.rewardInfo = rewardInfo;
        // A null config leaves items and ads null.
        if (this.rewardInfo != null) {
            this.items = this.rewardInfo.uiConfig;
            this.ads = this.rewardInfo.adSandwichList;
        }
        // The rate-us card stays only when it has not been shown yet and a bonus is due; either
        // condition alone removes it.
        if (AppPreferences.getInstance().isRateUsShown() || !BonusChecker.isBonusDue()) {
            this.items= CardTypeMapper.getInstance().removeRateUs(this.items);
        }
        // Built after the rate-us filter, so its keys are positions in the list the RecyclerView
        // actually shows.
        this.itemToAdIndex = CardTypeMapper.getInstance().mapAdPositions(this.items);
        // Without RewardData the coin fields stay null.
        if(rewardData!=null) {
            this.coinAmount=rewardData.coinAmount;
            this.rewardFrom=rewardData.rewardFrom;
        }
        loadOffers();
    }

    /**
     * Reuses the existing list, so repeated calls replace the offers rather than append; a null
     * entry list leaves it empty.
     */
    private void loadOffers() {
        if (this.offers != null) {
            this.offers.clear();
        } else {
            this.offers = new ArrayList<>();
        }
        this.offerCenter = OfferWallManager.getInstance();
        List<OfferWallManager.OfferWallEntry> entries = this.offerCenter.getOfferWalls();

        if (entries != null) {
            for (OfferWallManager.OfferWallEntry entry : entries) {
                RewardItem offer = buildOffer(entry);
                this.offers.add(offer);
            }
        }
    }

    private RewardItem buildOffer(OfferWallManager.OfferWallEntry entry) {
        RewardItem offer = new RewardItem();
        offer.position = entry.info.iconResId;
        offer.title = entry.info.title;
        offer.subtitle = entry.info.description;
        offer.game = entry.provider;
        offer.coins = entry.info.bonus;
        // Holds the rate text, not an address: a rate of 500 gives "500 " followed by the postfix
        // string, which OfferHandler shows on the card.
        offer.imageUrl = entry.info.rate + " " + this.context.getString(R.string.offer_center_offer_sum_postfix);
        // An entry without a config counts as enabled.
        if(entry.config!=null){
            offer.enabled = entry.config.enabled;
        }else{
            offer.enabled = true;
        }
        return offer;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int type) {
        // Inflates without attaching to parent, since the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(this.context).inflate(CardTypeMapper.getInstance().getLayoutId(type),parent,false);
        return CardTypeMapper.getInstance().createViewHolder(this.context,view,type);
    }

    public void bindHolder(RecyclerViewHolder holder, int position) {
        // Every bind fills the holder, since a recycled holder may come from another position. The
        // latest handler of each position is kept; offer handlers are stored in adHandlers as well.
        if (holder instanceof DownloadViewHolder) {
            // The big card uses the single ad config at the mapped index; the handler then loads
            // and renders on its own.
            BigCardAdHandler bigCard = new BigCardAdHandler(((DownloadViewHolder)holder), this.context, this.ads.get(this.itemToAdIndex.get(Integer.valueOf(position)).intValue()));
            bigCard.loadAd();
            this.adHandlers.put(Integer.valueOf(position), bigCard);
        } else if (holder instanceof RecommendViewHolder) {
            // The recommend card takes three consecutive configs: a mapped index of 2 uses ads 2,
            // 3 and 4, so ads must reach at least index + 2.
            ArrayList<NativeAdsConfig> list = new ArrayList<>();
            list.add(this.ads.get(this.itemToAdIndex.get(Integer.valueOf(position)).intValue()));
            list.add(this.ads.get(this.itemToAdIndex.get(Integer.valueOf(position)).intValue() + 1));
            list.add(this.ads.get(this.itemToAdIndex.get(Integer.valueOf(position)).intValue() + 2));
            RecommendListBinder recommendBinder = new RecommendListBinder((RecommendViewHolder)holder, list, this.context);
            recommendBinder.bindAll();
            this.recommendHandlers.put(Integer.valueOf(position), recommendBinder);
        } else if (holder instanceof OblongViewHolder) {
            // With no offers the holder keeps whatever it showed before.
            if (this.offers == null || this.offers.size() == 0) {
                return;
            }
            // offers is indexed with the same map as ads, so for an offer card the mapped value is
            // an offer index.
            OfferHandler offerHandler = new OfferHandler(this.offers.get(this.itemToAdIndex.get(Integer.valueOf(position)).intValue()), this.offerCenter, (OblongViewHolder)holder, this.context);
            offerHandler.bindOffer();
            this.adHandlers.put(Integer.valueOf(position), offerHandler);
        }else if(holder instanceof CoinViewHolder){
            ((CoinViewHolder)holder).coinAmount.setText("x "+this.coinAmount);
            ((CoinViewHolder)holder).coinPrief.setText(this.context.getResources().getString(R.string.rewardgoalgallery_coin_info,coinAmount,rewardFrom));

        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so positions match the keys of itemToAdIndex.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card type string is turned into the type index that createHolder uses to choose
        // layout and holder class.
        int id = CardTypeMapper.getInstance().getTypeIndex(this.items.get(position).cardType);
        return id;
    }

    // Ad configs shown by the card at the given position
    public List<NativeAdsConfig> getAdsForPosition(int position) {
        List<NativeAdsConfig> toRemove = new ArrayList<>();
        // A position with no mapped index unboxes a null Integer and throws; the exception is
        // logged and whatever was collected, usually nothing, is returned.
        try {
            int typeIndex = CardTypeMapper.getInstance().getTypeIndex(this.items.get(position).cardType);
            // Type index 1 yields one config, type index 4 three consecutive ones, and any other
            // type an empty list.
            if (typeIndex == 1) {
                toRemove.add(ads.get(itemToAdIndex.get(position)));
            } else if (typeIndex == 4) {
                toRemove.add(ads.get(itemToAdIndex.get(position)));
                toRemove.add(ads.get(itemToAdIndex.get(position) + 1));
                toRemove.add(ads.get(itemToAdIndex.get(position) + 2));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("RGoalGalleryAdapter", e.getMessage());
        }
        return toRemove;
    }

    /**
     * Carries the strings the adapter reads for the coin card; Serializable lets it be stored in a
     * Bundle.
     */
    public static class RewardData implements Serializable{

        public String backText;
        public String coinAmount;
        public String rewardFrom;

        public RewardData(String b, String c, String r){
            this.backText=b;
            this.coinAmount=c;
            this.rewardFrom=r;
        }

        @Override
        public String toString() {
            return "RewardData{" +
                    "backText='" + backText + '\'' +
                    ", coinAmount='" + coinAmount + '\'' +
                    ", rewardFrom='" + rewardFrom + '\'' +
                    '}';
        }
    }
}
