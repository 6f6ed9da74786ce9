/*
 * Holds a string key and an integer cap, and a missing cap reads 0. toString prints cap before
 * key, the reverse of declaration order.
 */
package gift.wallet.modules.ifunapi.entity.rconfig;

import com.google.gson.annotations.SerializedName;

public class VideoConfigRewardKey {

    @SerializedName("key")
    public String key;

    @SerializedName("cap")
    public int cap;

    @Override
    public String toString() {
        return "VideoConfigRewardKey{" +
                "cap=" + cap +
                ", key='" + key + '\'' +
                '}';
    }
}
