/*
 * Empty Gson target with no fields, so its toString always prints DisplayAd{}.
 */
package gift.wallet.modules.ifunapi.entity.ad;

public class DisplayAd {
    @Override
    public String toString() {
        return "DisplayAd{}";
    }
}
