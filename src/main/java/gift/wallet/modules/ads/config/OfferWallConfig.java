/*
 * Holds the offer wall master switch and the list of offer wall entries read by Gson, with a
 * lookup by provider and a string form for logging.
 */
package gift.wallet.modules.ads.config;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.offerwall.OfferWallManager;

import java.util.List;

public class OfferWallConfig {
    @SerializedName("enable")
    boolean enabled;

    @Override
    public String toString() {
        return "RCOfferWallConfig{" +
                "enable=" + enabled +
                ", offerwalls=" + offerWalls +
                '}';
    }

    @SerializedName("offerwalls")
    List<OfferWallItem> offerWalls;

    /**
     * Returns the first entry whose name equals provider.name() exactly, or null if none matches;
     * offerWalls must be non-null here because the loop reads it without a check.
     */
    public OfferWallItem findOfferWall(OfferWallManager.OfferWallProvider provider) {
        for (OfferWallItem item : offerWalls) {
            if (provider.name().equals(item.name)) {
                return item;
            }
        }

        return null;
    }
}
