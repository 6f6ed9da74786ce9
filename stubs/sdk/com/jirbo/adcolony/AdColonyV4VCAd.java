// Stand-in for the AdColony SDK's video-for-virtual-currency ad: show() plays no video, it answers through the listeners.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
    private AdColonyAdListener listener;

    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (AdColony.isZoneConfigured(zoneId)) {
            shown = true;
            if (listener != null) listener.onAdColonyAdStarted(this);
            AdColony.reward(new AdColonyV4VCReward(true));
        }
        if (listener != null) listener.onAdColonyAdAttemptFinished(this);
    }
}
