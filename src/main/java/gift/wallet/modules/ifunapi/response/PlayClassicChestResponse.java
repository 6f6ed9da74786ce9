/*
 * Holds balance records, a game item, a boolean result, a game config and the user, each read from
 * its own key. The boolean reads false both when the server sends false and when the key is
 * absent, so this class cannot tell those two cases apart.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.coins.BalanceRecord;
import gift.wallet.modules.ifunapi.entity.game.ClassicChestForTimeConfig;
import gift.wallet.modules.ifunapi.entity.game.ClassicChestForTimeItem;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;

import java.util.List;

public class PlayClassicChestResponse {

    @SerializedName("balance_records")
    public List<BalanceRecord> balanceRecords;

    @SerializedName("game_item")
    public ClassicChestForTimeItem gameItem;

    @SerializedName("result")
    public boolean result;

    @SerializedName("game_config")
    public ClassicChestForTimeConfig gameConfig;

    @SerializedName("user")
    public FullyUserInfo fullyUserInfo;


    /**
     * toString uses labels that differ from the field names (balanceRecordList,
     * classicChestForTimeItem, classicChestForTimeConfig) and prints the config before result.
     */
    @Override
    public String toString() {
        return "PlayClassicChestResponse{" +
                "balanceRecordList=" + balanceRecords +
                ", classicChestForTimeItem=" + gameItem +
                ", classicChestForTimeConfig=" + gameConfig +
                ", result=" + result +
                ", fullyUserInfo=" + fullyUserInfo +
                '}';
    }
}
