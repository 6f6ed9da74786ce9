/*
 * Gson data holder for the ad section of a login payload. Each public field is filled from, or
 * written to, the JSON key named in its @SerializedName annotation, so the Java names can differ
 * from the keys. Nested objects and lists map onto the ad entity classes, and toString joins every
 * field into one line for logging.
 */
package gift.wallet.modules.ifunapi.entity.login;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.ad.AdSwitcher;
import gift.wallet.modules.ifunapi.entity.ad.DisplayAd;
import gift.wallet.modules.ifunapi.entity.ad.MatricAd;
import gift.wallet.modules.ifunapi.entity.ad.MobVistaAd;
import gift.wallet.modules.ifunapi.entity.ad.SpecialAd;

import java.util.List;

/**
 * Fields whose key is absent from the JSON keep Java defaults: null for the strings, nested
 * objects and lists, and false for the two booleans.
 */
public class AdInfo {

    @SerializedName("adcolony")
    public String adcolony;

    @SerializedName("mv")
    public MobVistaAd mobVistaAd;

    @SerializedName("ad_presentation_order")
    public String adPresentationOrder;

    /**
     * Parsing depends only on the annotation value "metrics"; the field name and its toString
     * label can be renamed without changing what is read.
     */
    @SerializedName("metrics")
    public List<MatricAd> matricAds;

    @SerializedName("nxapi")
    public boolean nxapi;

    @SerializedName("fybertk")
    public String fyberTk;

    @SerializedName("special")
    public SpecialAd specialAd;

    @SerializedName("sryss")
    public String sryss;

    @SerializedName("ss")
    public String ss;

    @SerializedName("ssapi")
    public String ssapi;

    /**
     * Both lists are null when their key is missing, so callers must check before iterating.
     */
    @SerializedName("display_ads")
    public List<DisplayAd> displayAds;

    @SerializedName("fyberas")
    public String fyberas;

    @SerializedName("nx")
    public String nx;

    @SerializedName("switchers")
    public List<AdSwitcher> adSwitchers;

    @SerializedName("fyber")
    public String fyber;

    @SerializedName("vungle")
    public String vungle;

    /**
     * fyapi and nxapi are primitives, so a missing key reads as false rather than null.
     */
    @SerializedName("fyapi")
    public boolean fyapi;

    @Override
    public String toString() {
        return "AdInfo{" +
                "adcolony='" + adcolony + '\'' +
                ", mobVistaAd=" + mobVistaAd +
                ", adPresentationOrder='" + adPresentationOrder + '\'' +
                ", matrics=" + matricAds +
                ", nxapi=" + nxapi +
                ", fyberTk='" + fyberTk + '\'' +
                ", specialAd=" + specialAd +
                ", sryss='" + sryss + '\'' +
                ", ss='" + ss + '\'' +
                ", ssapi='" + ssapi + '\'' +
                ", displayAds=" + displayAds +
                ", fyberas='" + fyberas + '\'' +
                ", nx='" + nx + '\'' +
                ", adSwitchers=" + adSwitchers +
                ", fyber='" + fyber + '\'' +
                ", vungle='" + vungle + '\'' +
                ", fyapi=" + fyapi +
                '}';
    }
}
