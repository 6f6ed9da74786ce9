// Stand-in for the AdColony SDK's ad base class: an ad for one zone.
package com.jirbo.adcolony;

public class AdColonyAd {
    final String zoneId;
    boolean shown;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean shown() {
        return shown;
    }
}
