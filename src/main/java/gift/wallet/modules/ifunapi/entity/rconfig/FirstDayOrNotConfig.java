/*
 * Carries the design and enable keys, both as strings, so enable holds text rather than a boolean;
 * absent keys leave null, and toString shows both.
 */
package gift.wallet.modules.ifunapi.entity.rconfig;

import com.google.gson.annotations.SerializedName;

public class FirstDayOrNotConfig {
    @SerializedName("design")
    public String design;

    @SerializedName("enable")
    public String enable;

    @Override
    public String toString() {
        return "FirstDayOrNotConfig{" +
                "design='" + design + '\'' +
                ", enable='" + enable + '\'' +
                '}';
    }
}
