/*
 * Carries the lucky-spin reward details under game_info. The object is created when the request is
 * built, so callers set its fields in place instead of assigning a new one.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpinGetReward;

public class PlayClassicLuckySpinRequest extends BaseRequest {
    @SerializedName("game_info")
    public ClassicLuckySpinGetReward classicLuckySpinReward = new ClassicLuckySpinGetReward();

    @Override
    public String toString() {
        return "PlayClassicLuckySpinRequest{" +
                "classicLuckySpinGetReward=" + classicLuckySpinReward +
                '}';
    }
}
