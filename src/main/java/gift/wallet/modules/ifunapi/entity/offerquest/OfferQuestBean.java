/*
 * Gson-mapped offer with install state, per-day coin rewards and app metadata, plus fields set in
 * code: a transient native ad object, a rank and an offer type. Sorting a list of these with
 * compareTo puts offers with a higher currentDay first.
 */
package gift.wallet.modules.ifunapi.entity.offerquest;

import com.duapps.ad.b.a.a_2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferQuestBean implements Comparable<OfferQuestBean> {

    @SerializedName("offer_id")
    public String offerId;
    /**
     * Without an annotation Gson uses the field name, so this reads the key "id".
     */
    public String id;
    /**
     * Kept as the raw string from "is_install", not converted to a boolean.
     */
    @SerializedName("is_install")
    public String installed;
    @SerializedName("install_timestamp")
    public long timestamp;
    @SerializedName("total")
    public int total;
    @SerializedName("total_coins")
    public int totalCoins;
    /**
     * Null when the key is absent; the list may hold any number of daily amounts.
     */
    @SerializedName("per_day_coins")
    public List<Integer> everyDayCoinsArray;
    @SerializedName("current_coins")
    public int currentCoins;
    @SerializedName("current_day")
    public int currentDay;
    @SerializedName("already_add_coins")
    public boolean isTodayAddCoins;

    @SerializedName("source")
    public String source;
    @SerializedName("app_id")
    public String appId;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("picture_url")
    public String pictureUrl;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("bundle_id")
    public String bundleId;
    @SerializedName("price")
    public String price;
    @SerializedName("country")
    public String country;
    @SerializedName("click_url")
    public String clickUrl;

    /**
     * transient makes Gson skip this field both ways, so it is null after parsing until code
     * assigns it.
     */
    public transient a_2 nativeAd;
    /**
     * Not transient and not annotated, so Gson reads and writes it under the key "rank",
     * defaulting to 0.
     */
    public float rank;

    public enum OfferType {
        DUAPP,
        NORMAL
    }

    /**
     * The initializer runs when Gson builds the object through the default constructor, so offers
     * default to NORMAL unless the JSON carries an "offerType" key.
     */
    public OfferType offerType = OfferType.NORMAL;

    /**
     * Omits id, everyDayCoinsArray, isTodayAddCoins, nativeAd, rank and offerType.
     */
    @Override
    public String toString() {
        return "OfferQuestBean{" +
                "offerId='" + offerId + '\'' +
                ", installed='" + installed + '\'' +
                ", timestamp=" + timestamp +
                ", total=" + total +
                ", totalCoins=" + totalCoins +
                ", currentCoins='" + currentCoins + '\'' +
                ", currentDay=" + currentDay +
                ", source='" + source + '\'' +
                ", appId='" + appId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", bundleId='" + bundleId + '\'' +
                ", price='" + price + '\'' +
                ", country='" + country + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                '}';
    }

    /**
     * Sorts by currentDay descending: for this.currentDay 2 and the other 5 it returns 5 - 2 = 3,
     * so this offer sorts after the other; equal days return 0.
     */
    @Override
    public int compareTo(OfferQuestBean offerQuestBean) {
        return offerQuestBean.currentDay - this.currentDay;
    }
}
