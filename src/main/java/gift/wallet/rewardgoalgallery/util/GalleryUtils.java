package gift.wallet.rewardgoalgallery.util;

import android.content.Context;

import gift.wallet.rewardgoalgallery.bean.CardItem2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 激励画廊界面 工具类
 */

public class GalleryUtils {

    /**
     * 排序 给定的数据列表
     *
     * @param cardItems 原始列表
     * @return 排序后的列表
     */
    public static List<CardItem2> sortByOrder(List<CardItem2> cardItems) {
        // Sorts in place. Collections.sort is stable, so cards with equal card_order keep their
        // incoming order.
        Collections.sort(cardItems, new Comparator<CardItem2>() {
            /**
             * 按照 card_order 由小到大排序
             */
            public int compare(CardItem2 o1, CardItem2 o2) {
                return o1.cardOrder - o2.cardOrder;
            }
        });
        return cardItems;
    }

    /**
     * 单位转换, 成dp
     *
     * @param context 上下文
     * @param px      像素值
     */
    public static int pxToDp(Context context, float px) {
        // Scales by display density. Example: density 2 (320 dpi bucket), so 30 px becomes 15.
        float appDensity = context.getResources().getDisplayMetrics().density;
        int dpValue = Math.round(px / appDensity);
        return dpValue;
    }
}
