/*
 * Maps card type strings from the gallery config to integer type ids, and maps those ids to layout
 * resources and ViewHolder instances, through one eagerly created instance. getTypeIndex turns a
 * config string into the id that getLayoutId and createViewHolder take, so the tables must stay in
 * step. mapAdPositions and removeRateUs work on the card list itself: the first gives each ad card
 * its index into the ad sources, and the second drops a rate card.
 */
package gift.wallet.rewardgoalgallery.util;

import android.content.Context;
import android.view.View;

import gift.wallet.R;
import gift.wallet.rewardgoalgallery.bean.CardItem2;
import gift.wallet.rewardgoalgallery.holders.CoinViewHolder;
import gift.wallet.rewardgoalgallery.holders.DownloadViewHolder;
import gift.wallet.rewardgoalgallery.holders.InviteFriendViewHolder;
import gift.wallet.rewardgoalgallery.holders.OblongViewHolder;
import gift.wallet.rewardgoalgallery.holders.RateViewHolder;
import gift.wallet.rewardgoalgallery.holders.RecommendViewHolder;
import gift.wallet.rewardgoalgallery.holders.RecyclerViewHolder;
import gift.wallet.rewardgoalgallery.holders.ShareViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * hashMap匹配工具
 */

public class CardTypeMapper {

    private static CardTypeMapper instance = new CardTypeMapper();

    /**
     * 存储 卡片类型标识  卡片类型id 的映射
     */
    private HashMap<String, Integer> cardTypeIds = new HashMap<>();
    /**
     * 存储 布局Id
     */
    private HashMap<Integer, Integer> layoutIds = new HashMap<>();
    /**
     * 存储 ViewHolder 完整包名
     */
    private HashMap<Integer, String> viewHolderNames = new HashMap<>();


    /**
     * Ids 0 to 6 are the shared keys across the three maps and the switch in createViewHolder, so
     * a new card type has to be added in each of them.
     */
    private CardTypeMapper() {
        //添加类型
        cardTypeIds.put("coin_obtain", 0);
        cardTypeIds.put("had_download_ad", 1);
        cardTypeIds.put("oblong_ad", 2);
        cardTypeIds.put("invite_friend", 3);
        cardTypeIds.put("recommend_ad", 4);
        cardTypeIds.put("rate_us", 5);
        cardTypeIds.put("share_type", 6);

        // 添加布局Id
        layoutIds.put(0, R.layout.activity_reward_goal_gallery_coin);
        layoutIds.put(1, R.layout.activity_reward_goal_gallery_haddownload);
        layoutIds.put(2, R.layout.activity_reward_goal_gallery_oblong);
        layoutIds.put(3, R.layout.activity_reward_goal_gallery_invite_friend);
        layoutIds.put(4, R.layout.activity_reward_goal_gallery_recommend);
        layoutIds.put(5, R.layout.activity_reward_goal_gallery_rete_us);
        layoutIds.put(6, R.layout.activity_reward_goal_gallery_share);

        // 添加类名
        viewHolderNames.put(0, "gift.wallet.rewardgoalgallery.viewholder.CoinViewHolder");
        viewHolderNames.put(1,"gift.wallet.rewardgoalgallery.viewholder.DownloadViewHolder");
        viewHolderNames.put(2,"gift.wallet.rewardgoalgallery.viewholder.OblongViewHolder");
        viewHolderNames.put(3,"gift.wallet.rewardgoalgallery.viewholder.InviteFriendViewHolder");
        viewHolderNames.put(4,"gift.wallet.rewardgoalgallery.viewholder.RecommendViewHolder");
        viewHolderNames.put(5,"gift.wallet.rewardgoalgallery.viewholder.RateViewHolder");
        viewHolderNames.put(6, "gift.wallet.rewardgoalgallery.viewholder.ShareViewHolder");
    }

    public static CardTypeMapper getInstance() {
        return instance;
    }

    /**
     * 通过卡片类型 获取布局id
     *
     * @param cardType 卡片类型
     * @return 布局Id
     */
    public int getLayoutId(int cardType) {
        // The map returns Integer; an id with no entry yields null, and unboxing it throws
        // NullPointerException, so only ids 0 to 6 work.
        return layoutIds.get(cardType);
    }

    /**
     * 通过类型标识 获取存储id
     */
    public int getTypeIndex(String type) {
        // The same unboxing rule applies: a type string missing from cardTypeIds, including null,
        // throws NullPointerException.
        return cardTypeIds.get(type);
    }

    /**
     * 通过卡片类型标识 构造该卡片的 ViewHolder
     *
     * @param context  上下文
     * @param view     ViewHolder关联的 View
     * @param cardType 卡片类型
     */
    public RecyclerViewHolder createViewHolder(Context context, View view, int cardType) {
        // Ids outside 0 to 6 match no case, so null is returned.
        RecyclerViewHolder holder = null;
        switch (cardType) {
            case 0:
                holder = new CoinViewHolder(context, view);
                break;
            case 1:
                holder = new DownloadViewHolder(context, view);
                break;
            case 2:
                holder = new OblongViewHolder(context, view);
                break;
            case 3:
                holder = new InviteFriendViewHolder(context, view);
                break;
            case 4:
                holder = new RecommendViewHolder(context, view);
                break;
            case 5:
                holder = new RateViewHolder(context, view);
                break;
            case 6:
                holder = new ShareViewHolder(context, view);
                break;

        }
        return holder;
    }

    /**
     * 统计 广告卡片 在数据卡片列表中的位置 及 其广告序号
     * 下载类与推荐类广告共用一个序号, 推荐类每次占用 3 个
     *
     * @param datas 卡片列表
     */
    public HashMap<Integer, Integer> mapAdPositions(List<CardItem2> datas) {
        // Download and recommend cards draw from one shared counter, with recommend advancing it
        // by 3, while oblong cards keep their own counter from 0. Example: coin, had_download,
        // recommend, oblong, had_download maps index 1 to 0, 2 to 1, 3 to 0 and 4 to 4. Other
        // types get no entry, and a card with a null cardType throws NullPointerException.
        int sandwichAdCount = 0;
        int oblongAdCount = 0;
        HashMap<Integer, Integer> sandwichPositions = new HashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            CardItem2 bean = datas.get(i);
            if (bean.cardType.equals("had_download_ad")) {
                sandwichPositions.put(i, sandwichAdCount);
                sandwichAdCount++;
                continue;
            } else if (bean.cardType.equals("recommend_ad")) {
                sandwichPositions.put(i, sandwichAdCount);
                sandwichAdCount += 3;
                continue;
            } else if (bean.cardType.equals("oblong_ad")) {
                sandwichPositions.put(i, oblongAdCount);
                oblongAdCount++;
            }
            continue;
        }
        return sandwichPositions;
    }

    /**
     * Removes only the first rate_us card, changing the list passed in and returning that same
     * list.
     */
    public List<CardItem2> removeRateUs(List<CardItem2> datas) {
        for (int i = 0; i < datas.size(); i++) {
            CardItem2 item = datas.get(i);
            if (item.cardType.equals("rate_us")) {
                datas.remove(i);
                break;
            }
        }
        return datas;
    }
}
