/*
 * Base of the bonus task types, holding only the JSON type string, which every subclass inherits
 * alongside its own keys.
 */
package gift.wallet.modules.ifunapi.entity.bonus;

import com.google.gson.annotations.SerializedName;

public class BasicTask {
    @SerializedName("type")
    public String type;

    @Override
    public String toString() {
        return "BasicTask{" +
                "type='" + type + '\'' +
                '}';
    }
}
