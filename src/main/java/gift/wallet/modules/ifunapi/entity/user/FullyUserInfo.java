/*
 * Maps the user object carried under the user key by AppInitResponse, BonusResponse,
 * FetchBalanceResponse, FetchOrdersResponse, RedeemResponse, UpdateUserResponse, UserResponse and
 * both play responses, so a change here alters all of them. Gson fills each public field by its
 * @SerializedName key, and fields keep Java defaults (0 for int, null for String) when a key is
 * absent. Every numeric field is an int, so a JSON number with a fraction or outside the int range
 * makes Gson's parsing fail.
 */
package gift.wallet.modules.ifunapi.entity.user;

import com.google.gson.annotations.SerializedName;

public class FullyUserInfo {
    @SerializedName("user_id")
    public String userId;

    @SerializedName("coins")
    public int coins;

    @SerializedName("level")
    public int level;

    @SerializedName("next_rebate_ratio")
    public int nextRebateRatio;

    @SerializedName("crt_friend_ratio")
    public int crtFriendRatio;

    @SerializedName("crt_rebate_ratio")
    public int crtRebateRatio;

    @SerializedName("continuous_login_days")
    public int continuousLoginDays;

    @SerializedName("total_earned_coins")
    public int totalEarnedCoins;

    @SerializedName("last_level_needed_coins")
    public int lastLevelNeededCoins;

    @SerializedName("os_version_checked")
    public int osVersionChecked;

    @SerializedName("diamond")
    public int diamonds;

    @SerializedName("show_download")
    public int showDownload;

    /**
     * register_time and last_logged_date are read as int, so whatever unit the server sends must
     * fit in 32 bits; a missing key leaves 0.
     */
    @SerializedName("register_time")
    public int registerTime;

    @SerializedName("show_invitation")
    public int showInvitation;

    @SerializedName("show_bank")
    public int showBank;

    @SerializedName("last_logged_date")
    public int lastLoggedDate;

    @SerializedName("total_recharged_coins")
    public int totalRechargedCoins;

    @SerializedName("token")
    public String token;

    @SerializedName("invite_code")
    public String inviteCode;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("message_name")
    public String messageName;

    /**
     * timezone is an int here, while IpApiResponse keeps its timezone as a string, so the two
     * cannot be copied across without conversion.
     */
    @SerializedName("timezone")
    public int timezone;

    @SerializedName("email")
    public String email;


    /**
     * The field is named paypalEmal, while SimpleUserInfo uses paypalEmail; both bind to the
     * paypal_email key through the annotation, so renaming the Java field does not change the JSON
     * mapping.
     */
    @SerializedName("paypal_email")
    public String paypalEmal;

    @SerializedName("startline")
    public int startLine;

    @SerializedName("apprentice_num")
    public int apprenticeNum;

    @SerializedName("device_token")
    public String deviceToken;

    @SerializedName("name")
    public String name;

    @SerializedName("platform")
    public String platform;

    @SerializedName("ut")
    public String ut;

    @SerializedName("cfa")
    public int cfa;

    @SerializedName("category")
    public String category;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("country_by_phone")
    public String countryByPhone;

    /**
     * Lists fields in an order unlike their declaration. The last four entries (ut, category,
     * phoneNumber, countryByPhone) print without quotes, and ut, category and countryByPhone have
     * a space after the equals sign.
     */
    @Override
    public String toString() {
        return "FullyUserInfo{" +
                "apprenticeNum=" + apprenticeNum +
                ", deviceToken='" + deviceToken + '\'' +
                ", showInvitation=" + showInvitation +
                ", countryCode='" + countryCode + '\'' +
                ", timezone=" + timezone +
                ", startLine=" + startLine +
                ", userId='" + userId + '\'' +
                ", showBank=" + showBank +
                ", coins=" + coins +
                ", registerTime=" + registerTime +
                ", token='" + token + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", name='" + name + '\'' +
                ", platform='" + platform + '\'' +
                ", email='" + email + '\'' +
                ", paypalEmal='" + paypalEmal + '\'' +
                ", messageName='" + messageName + '\'' +
                ", totalRechargedCoins=" + totalRechargedCoins +
                ", totalEarnedCoins=" + totalEarnedCoins +
                ", lastLoggedDate=" + lastLoggedDate +
                ", diamonds=" + diamonds +
                ", nextRebateRatio=" + nextRebateRatio +
                ", continuousLoginDays=" + continuousLoginDays +
                ", lastLevelNeededCoins=" + lastLevelNeededCoins +
                ", osVersionChecked=" + osVersionChecked +
                ", level=" + level +
                ", showDownload=" + showDownload +
                ", crtFriendRatio=" + crtFriendRatio +
                ", crtRebateRatio=" + crtRebateRatio +
                ", cfa=" + cfa +
                ", ut= " + ut +
                ", category= " + category +
                ", phoneNumber=" + phoneNumber +
                ", countryByPhone= " + countryByPhone +
                '}';
    }
}
