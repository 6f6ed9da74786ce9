/*
 * Groups a lucky-spin game response from JSON: a config object, a per-user item object, a success
 * flag and a list of prefetched results.
 */
package gift.wallet.modules.ifunapi.entity.game;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassicLuckySpin {
    @SerializedName("game_config")
    public ClassicLuckySpinConfig classicLuckySpinConfig;
    @SerializedName("game_item")
    public ClassicLuckySpinItem classicLuckySpinItem;
    @SerializedName("result")
    public boolean result;
    /**
     * Has no initializer, so it is null when prefetch_result_list is absent. Each element pairs a
     * reward string with its reward key.
     */
    @SerializedName("prefetch_result_list")
    public List<ClassicLuckySpinPrefetchResultListItem> classicLuckySpinPrefetchResultListItems;

    @Override
    public String toString() {
        return "ClassicLuckySpin{" +
                "classicLuckySpinConfig=" + classicLuckySpinConfig +
                ", classicLuckySpinItem=" + classicLuckySpinItem +
                ", result=" + result +
                ", classicLuckySpinPrefetchResultListItems=" + classicLuckySpinPrefetchResultListItems +
                '}';
    }
}
