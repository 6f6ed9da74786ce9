/*
 * Collects a game config, a reward list, a prefetch result list, a game item, a boolean result and
 * the user, each read from its own key. The two lists stay null, not empty, when their keys are
 * missing, and result reads false when absent.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpinConfig;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpinItem;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpinPrefetchResultListItem;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpinReward;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;

import java.util.List;

public class PlayClassicLuckySpinResponse {

    @SerializedName("game_config")
    public ClassicLuckySpinConfig gameConfig;

    @SerializedName("reward_list")
    public List<ClassicLuckySpinReward> rewardList;

    @SerializedName("prefetch_result_list")
    public List<ClassicLuckySpinPrefetchResultListItem> prefetchResultList;


    @SerializedName("game_item")
    public ClassicLuckySpinItem gameItem;


    @SerializedName("result")
    public boolean result;

    @SerializedName("user")
    public FullyUserInfo fullyUserInfo;

    /**
     * Prints fields in an order unlike the declarations, placing prefetchResultList after result,
     * and uses type-based labels such as classicLuckySpinConfig for gameConfig.
     */
    @Override
    public String toString() {
        return "PlayClassicLuckySpinResponse{" +
                "classicLuckySpinConfig=" + gameConfig +
                ", classicLuckySpinRewardList=" + rewardList +
                ", classicLuckySpinItem=" + gameItem +
                ", result=" + result +
                ", classicLuckySpinPrefetchResultListItemList=" + prefetchResultList +
                ", fullyUserInfo=" + fullyUserInfo +
                '}';
    }
}
