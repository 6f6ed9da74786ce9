/*
 * Groups a chest-for-time game response from JSON: a config object, a per-user item object and a
 * success flag. The nested objects are null when game_config or game_item is absent.
 */
package gift.wallet.modules.ifunapi.entity.game;

import com.google.gson.annotations.SerializedName;

public class ClassicChestForTime {
    @SerializedName("game_config")
    public ClassicChestForTimeConfig classicChestForTimeConfig;
    @SerializedName("game_item")
    public ClassicChestForTimeItem classicChestForTimeItem;
    @SerializedName("result")
    public boolean result;

    @Override
    public String toString() {
        return "ClassicChestForTime{" +
                "classicChestForTimeConfig=" + classicChestForTimeConfig +
                ", classicChestForTimeItem=" + classicChestForTimeItem +
                ", result=" + result +
                '}';
    }
}
