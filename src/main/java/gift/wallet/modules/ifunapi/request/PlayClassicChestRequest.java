/*
 * Carries a game id under game_info; the object is created up front so callers set its fields in
 * place.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.game.GameId;

public class PlayClassicChestRequest extends BaseRequest {

    @SerializedName("game_info")
    public GameId gameId = new GameId();

    @Override
    public String toString() {
        return "PlayClassicChestReqeust{" +
                "gameId=" + gameId +
                '}';
    }
}
