/*
 * Describes one entry with a boolean enable, an integer priority and hot_badge, a name, and a
 * nested TaskConfigRewardKey read from the config key. Values missing from the JSON take Java
 * defaults: false for the boolean, 0 for the ints and null for the string and the nested object.
 * toString embeds the nested object's own text.
 */
package gift.wallet.modules.ifunapi.entity.rconfig;

import com.google.gson.annotations.SerializedName;

public class TaskConfig {

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("priority")
    public int priority;

    @SerializedName("hot_badge")
    public int hotBadge;

    @SerializedName("name")
    public String name;

    @SerializedName("config")
    public TaskConfigRewardKey taskConfigRewardKey;

    @Override
    public String toString() {
        return "TaskConfig{" +
                "enable=" + enable +
                ", priority=" + priority +
                ", hotBadge=" + hotBadge +
                ", name='" + name + '\'' +
                ", taskConfigRewardKey=" + taskConfigRewardKey +
                '}';
    }
}
