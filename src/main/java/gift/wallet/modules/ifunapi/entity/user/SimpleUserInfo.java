/*
 * Holds a smaller set of user fields under the same JSON keys that FullyUserInfo uses for them.
 * Three constructors fill different subsets of email, paypal_email, category, phone_number and
 * country_by_phone; each field a constructor skips stays null, and timezone stays 0. With Gson's
 * default settings, null fields are left out when serializing, while the primitive timezone is
 * always written.
 */
package gift.wallet.modules.ifunapi.entity.user;

import com.google.gson.annotations.SerializedName;

public class SimpleUserInfo {
    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("timezone")
    public int timezone;

    @SerializedName("paypal_email")
    public String paypalEmail;

    @SerializedName("category")
    public String category;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("country_by_phone")
    public String countryByPhone;

    /**
     * The no-argument constructor starts every field at null and timezone at 0.
     */
    public SimpleUserInfo() {
    }

    public SimpleUserInfo(String email, String paypalEmail, String phoneNumber, String countryByPhone) {
        this.email = email;
        this.paypalEmail = paypalEmail;
        this.phoneNumber = phoneNumber;
        this.countryByPhone = countryByPhone;
    }

    /**
     * This overload sets category but leaves phoneNumber and countryByPhone null; the
     * four-argument one does the reverse.
     */
    public SimpleUserInfo(String email, String paypalEmail, String category) {
        this.email = email;
        this.paypalEmail = paypalEmail;
        this.category = category;
    }

    public SimpleUserInfo(String email, String paypalEmail) {
        this.email = email;
        this.paypalEmail = paypalEmail;
    }

    @Override
    public String toString() {
        return "SimpleUserInfo{" +
                "countryCode='" + countryCode + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", timezone=" + timezone +
                ", paypalEmail='" + paypalEmail + '\'' +
                ", category='" + category + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", countryByPhone='" + countryByPhone + '\'' +
                '}';
    }
}
