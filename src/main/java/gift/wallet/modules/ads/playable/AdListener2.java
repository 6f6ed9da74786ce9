package gift.wallet.modules.ads.playable;

/**
 * Callbacks from one interstitial; AdManager2 implements them to drive its rotation.
 */
public interface AdListener2 {
    /**
     * Ad is loaded
     */
    public void onAdLoaded();
    /**
     * Ad fails to load
     */
    public void onAdFailed();
    /**
     * Ad displayed
     */
    public void onAdShown();
    /** Ad is closed
     */
    public void onAdHidden();
}
