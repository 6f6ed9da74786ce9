/*
 * Bonus task carrying three strings read from JSON: follow_method, social and follow_platform. All
 * three are null when absent, and toString prints them without the inherited type.
 */
package gift.wallet.modules.ifunapi.entity.bonus;

import com.google.gson.annotations.SerializedName;

public class SocialTask extends BasicTask {
    @SerializedName("follow_method")
    public String followMethod;
    @SerializedName("social")
    public String social;
    @SerializedName("follow_platform")
    public String followPlatform;

    @Override
    public String toString() {
        return "SocialTask{" +
                "followMethod='" + followMethod + '\'' +
                ", social='" + social + '\'' +
                ", followPlatform='" + followPlatform + '\'' +
                '}';
    }
}
