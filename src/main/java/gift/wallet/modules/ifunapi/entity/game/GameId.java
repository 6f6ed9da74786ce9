/*
 * Single-field JSON holder for a game id string.
 */
package gift.wallet.modules.ifunapi.entity.game;

import com.google.gson.annotations.SerializedName;

public class GameId {
    @SerializedName("game_id")
    public String gameId;

    @Override
    public String toString() {
        return "GameId{" +
                "gameId='" + gameId + '\'' +
                '}';
    }
}
