package gift.wallet.modules.spin;

import com.google.gson.annotations.SerializedName;

/**
 * Lucky spin settings.
 * <p>
 * Fields are mapped directly via GSON.
 */
public class SpinSettings {

    /** Lucky spin type. */
    @SerializedName("luckyspintype")
    public int luckySpinType;
}
