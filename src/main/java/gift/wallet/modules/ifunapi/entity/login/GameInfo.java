/*
 * Gson holder for the two game entities in the login payload, read from the capitalized keys
 * ClassicChestForTime and ClassicLuckySpin.
 */
package gift.wallet.modules.ifunapi.entity.login;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.game.ClassicChestForTime;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpin;

public class GameInfo {

    @SerializedName("ClassicChestForTime")
    public ClassicChestForTime classicChestForTime;

    @SerializedName("ClassicLuckySpin")
    public ClassicLuckySpin classicLuckySpin;
    /**
     * Delegates to each nested object's toString, and prints "null" for one whose key was absent.
     */
    @Override
    public String toString() {
        return "GameInfo{" +
                "classicChestForTime=" + classicChestForTime +
                ", classicLuckySpin=" + classicLuckySpin +
                '}';
    }
}
