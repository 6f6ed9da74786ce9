/*
 * Maps a flat JSON object whose keys are camelCase, unlike the snake_case keys used elsewhere in
 * this package. Gson writes the private fields by reflection, but only regionName has a getter, so
 * the other values can be read only through toString.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

public class IpApiResponse {
    @SerializedName("as")
    private String as;

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("isp")
    private String isp;

    /**
     * lat and lon are boxed Float, so a missing coordinate stays null instead of reading as 0;
     * unboxing a null throws NullPointerException.
     */
    @SerializedName("lat")
    private Float lat;

    @SerializedName("lon")
    private Float lon;

    @SerializedName("org")
    private String org;

    @SerializedName("query")
    private String query;

    @SerializedName("region")
    private String region;

    @SerializedName("regionName")
    private String regionName;

    @SerializedName("status")
    private String status;

    @SerializedName("timezone")
    private String timezone;

    @SerializedName("zip")
    private String zip;

    /**
     * Public no-argument constructor; every field starts as null.
     */
    public IpApiResponse() {
    }

    public String getRegionName() {
        return regionName;
    }

    @Override
    public String toString() {
        return "IpApiResponse{" +
                "as='" + as + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", isp='" + isp + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", org='" + org + '\'' +
                ", query='" + query + '\'' +
                ", region='" + region + '\'' +
                ", regionName='" + regionName + '\'' +
                ", status='" + status + '\'' +
                ", timezone='" + timezone + '\'' +
                ", zip='" + zip + '\'' +
                '}';
    }
}
