/*
 * Pairs a network name with a priority and creates that network's interstitial lazily. Sorting a
 * list of these beans orders the ads by ascending priority.
 */
package gift.wallet.modules.ads.playable;

public class PlayableAdBean implements Comparable{
    public PlayableAdBean() {

    }

    @Override
    public int compareTo(Object o) {
        // Raw Comparable: an argument that is not a PlayableAdBean throws ClassCastException.
        return comparePriority((PlayableAdBean)o);
    }

    private final String typeName = "PlayableAdBean";
    public String networkName = null;

    public int priority = -1;


    /**
     * Creates the ad on the first call and returns the cached one after that; only the exact name
     * Applovin yields an ad, and any other or null name returns null every time.
     */
    public AdInterstitial getAd() {
        AdInterstitial ad = null;
        if(networkName!=null) {
            if (this.ad != null) {
                ad = this.ad;
            } else if (networkName != null && networkName.equals("Applovin")) {
                ad = new ApplovinInterstitial();
                ad.setNetworkName(networkName);
                this.ad = ad;
            }
        }
        return ad;
    }

    private AdInterstitial ad = null;

    public int comparePriority( PlayableAdBean o) {
        // Subtraction gives ascending order; priority 1 against 3 returns -2, so the bean with
        // priority 1 sorts first.
        return priority - o.priority;
    }
}
