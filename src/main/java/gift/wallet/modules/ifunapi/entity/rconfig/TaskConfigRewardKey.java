/*
 * Holds key and rewards as plain strings and a boolean from open_double_campaign, which reads
 * false unless the JSON sets it to true. toString prints the two strings in quotes.
 */
package gift.wallet.modules.ifunapi.entity.rconfig;

import com.google.gson.annotations.SerializedName;

public class TaskConfigRewardKey {

    @SerializedName("key")
    public String key;

    @SerializedName("rewards")
    public String rewards;

    @SerializedName("open_double_campaign")
    public boolean openDoubleCampaign;

    @Override
    public String toString() {
        return "TaskConfigRewardKey{" +
                "key='" + key + '\'' +
                ", rewards='" + rewards + '\'' +
                ", openDoubleCampaign=" + openDoubleCampaign +
                '}';
    }
}
