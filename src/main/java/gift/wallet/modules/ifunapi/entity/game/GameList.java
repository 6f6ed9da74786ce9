/*
 * Holds the game_id_list value as one string, not a parsed list.
 */
package gift.wallet.modules.ifunapi.entity.game;

import com.google.gson.annotations.SerializedName;

public class GameList {
    @SerializedName("game_id_list")
    public String gameIdList;

    @Override
    public String toString() {
        return "GameList{" +
                "gameIdList='" + gameIdList + '\'' +
                '}';
    }
}
