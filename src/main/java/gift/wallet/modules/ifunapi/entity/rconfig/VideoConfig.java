/*
 * Has the same shape as TaskConfig without hot_badge: enable, priority and name sit beside a
 * VideoConfigRewardKey read from the config key. Absent values take Java defaults (false, 0,
 * null), and toString includes the nested object's text.
 */
package gift.wallet.modules.ifunapi.entity.rconfig;

import com.google.gson.annotations.SerializedName;

public class VideoConfig {
    @SerializedName("enable")
    public boolean enable;

    @SerializedName("priority")
    public int priority;

    @SerializedName("name")
    public String name;

    @SerializedName("config")
    public VideoConfigRewardKey videoConfigRewardKey;

    @Override
    public String toString() {
        return "VideoConfig{" +
                "enable=" + enable +
                ", priority=" + priority +
                ", name='" + name + '\'' +
                ", videoConfigRewardKey=" + videoConfigRewardKey +
                '}';
    }
}
