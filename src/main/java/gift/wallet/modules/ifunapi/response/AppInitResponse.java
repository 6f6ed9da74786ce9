/*
 * Gathers four nested objects from one body under the user, ads, remote_config and game_info keys.
 * A key missing from the JSON leaves its field null, so readers need to check before use.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.login.AdInfo;
import gift.wallet.modules.ifunapi.entity.login.GameInfo;
import gift.wallet.modules.ifunapi.entity.login.RemoteConfig;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;

public class AppInitResponse {

    @SerializedName("user")
    public FullyUserInfo fullyUserInfo;

    @SerializedName("ads")
    public AdInfo adInfo;

    @SerializedName("remote_config")
    public RemoteConfig remoteConfig;

    @SerializedName("game_info")
    public GameInfo gameInfo;
}
