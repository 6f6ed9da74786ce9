/*
 * Keeps the current ad and an int state: reset sets 0, setCurrentAd 1, markFailed 2 and markShown
 * 3. canLoad is false only in state 1. The public index holds the rotation position for
 * AdManager2.
 */
package gift.wallet.modules.ads.playable;

public class AdStateMachine {
    private int state = 0;

    public AdInterstitial getCurrentAd() {
        return currentAd;
    }

    public void setCurrentAd(AdInterstitial currentAd) {
        // Clears the previous ad before the new one is stored.
        reset();
        state = 1;
        this.currentAd = currentAd;
    }

    private AdInterstitial currentAd = null;


    public void markFailed() {
        state = 2;
    }

    public void markShown() {
        state = 3;
    }

    public boolean canLoad(){
        return state == 0 || state==2 || state==3;
    }

    private void reset() {
        currentAd = null;
        state = 0;
    }

    public int index = 0;
}
