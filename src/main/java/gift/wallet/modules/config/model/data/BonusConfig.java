/*
 * Gson model for a bonus offer config. Each field maps to the JSON name in its SerializedName, and
 * fields the JSON omits keep Java defaults: false, 0 or null.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class BonusConfig {

    @SerializedName("enable")
    public boolean enabled;
    @SerializedName("one_dolloar_equals_coins")
    public int coinsPerDollar;
    @SerializedName("one_dolloar_equals_rank")
    public int rankPerDollar;
    @SerializedName("default_rank")
    public float defaultRank;
    @SerializedName("user_bonus_rate")
    public float userBonusRate;
    @SerializedName("total_day")
    public int totalDay;
    /**
     * Kept as raw text; nothing here parses it into numbers.
     */
    @SerializedName("daily_bonus_rate")
    public String dailyBonusRate;
    @SerializedName("max_processing_offer")
    public int maxProcessingOffers;
    @SerializedName("max_coins")
    public int maxCoins;
    @SerializedName("placement_id")
    public String placementId;
    @SerializedName("open_user_type")
    public String openUserType;


    @SerializedName("delay_millis")
    public long delayMillis;

    /**
     * Holds the wire strings that openUserType may carry. Compare openUserType with getValue(),
     * not name(), since for example MONEY_USER maps to money_user.
     */
    public enum OpenUserType {
        ALL("all"),
        MONEY_USER("money_user"),
        GOOD_USER("good_user");

        private String value;

        OpenUserType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
