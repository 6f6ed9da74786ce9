/*
 * Rotates through a priority-sorted list of playable interstitials and serves as the listener for
 * every ad in it. init builds the list and attaches each ad to the activity. loadNext loads the ad
 * at the state machine's index and makes it the current ad. The load callbacks update the state
 * machine, and a failure triggers the next load at once. isReady and showAd act only on the
 * current ad, and showAd also needs the remote config flag.
 */
package gift.wallet.modules.ads.playable;

import android.app.Activity;

import gift.wallet.modules.config.RemoteConfigManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdManager2 implements AdListener2 {

    public AdManager2() {
        stateMachine = new AdStateMachine();
    }

    /**
     * The ad list comes from createDefaultAds. A null activity leaves the reference and the list
     * unset, so a later loadNext does nothing.
     */
    public void init(Activity activity, List<PlayableAdBean> adBeanList) {
        List<PlayableAdBean> adBeans = createDefaultAds();
        if (activity != null && adBeans != null) {
            activityRef = new WeakReference<>(activity);
            adList = adBeans;
            if (adList != null) {
                // Sorts in ascending priority order, so lower numbers are loaded first.
                Collections.sort(adList);
                for (int i = 0; i < adList.size(); i++) {
                    PlayableAdBean item = adList.get(i);
                    if (item != null) {
                        AdInterstitial adInterstitial = item.getAd();
                        if (adInterstitial != null) {
                            // Every ad gets the same activity and reports its callbacks back to
                            // this manager.
                            adInterstitial.attachActivity(activityRef.get());
                            adInterstitial.setListener(this);
                        }
                    }
                }
            }
        }
    }

    private WeakReference<Activity> activityRef = null;
    private List<PlayableAdBean> adList = null;

    // Loads the next ad in turn; gives up after 20 consecutive failures
    public void loadNext() {
        // failureCount goes back to 0 only in onAdLoaded, so once it reaches 20 no new load
        // starts.
        if (failureCount < 20 && adList != null && adList.size() != 0 && stateMachine != null) {
            if (stateMachine != null) {
                // Wraps the index to 0 after the last ad; with one ad, a load moves the index from
                // 0 to 1, and the next call resets it to 0.
                if (stateMachine.index == adList.size()) {
                    stateMachine.index = 0;
                }
            }

            PlayableAdBean item = adList.get( stateMachine.index);
            if (item != null) {
                AdInterstitial adInterstitial = item.getAd();
                if (adInterstitial != null) {
                    // A load starts only when canLoad allows it, which blocks state 1 set by
                    // setCurrentAd until a callback changes it.
                    if(stateMachine.canLoad()) {
                        adInterstitial.load();
                        // The index advances and setCurrentAd moves the state to 1, so a second
                        // loadNext made before any callback does nothing.
                        stateMachine.index = stateMachine.index+1;
                        stateMachine.setCurrentAd(adInterstitial);
                    }
                }
            }
        }
    }


    private AdStateMachine stateMachine = null;


    private int failureCount = 0;

    @Override
    public void onAdLoaded() {
        // A success clears the failure streak and moves the state from 1 to 2 through markFailed,
        // which lets the next loadNext start a load.
        failureCount = 0;
        if(stateMachine!=null) {
            stateMachine.markFailed();
        }
    }

    @Override
    public void onAdFailed() {
        // Each failure counts toward the limit of 20, moves the state to 3 through markShown, and
        // then tries the next ad in the rotation right away.
        failureCount++;
        if(stateMachine!=null) {
            stateMachine.markShown();

            loadNext();
        }
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdHidden() {

    }

    public boolean isReady() {
        // False when there is no state machine or current ad; otherwise the current ad's own
        // readiness check decides.
        return stateMachine != null && stateMachine.getCurrentAd() != null ? stateMachine.getCurrentAd().isReady() : false;
    }

    public void showAd() {
        // Needs the remote playable-ads flag and a current ad; readiness is checked inside the
        // ad's own show.
        if (RemoteConfigManager.getInstance().isShowPlayableAds() && stateMachine != null && stateMachine.getCurrentAd() != null) {
            stateMachine.getCurrentAd().show();
        }
    }

    /**
     * The default list holds a single entry named Applovin with priority 1, which
     * PlayableAdBean.getAd turns into an ApplovinInterstitial.
     */
    private List<PlayableAdBean> createDefaultAds() {
        List<PlayableAdBean> result = new ArrayList<>();

        PlayableAdBean adApplovin = new PlayableAdBean();
        adApplovin.networkName = "Applovin";
        adApplovin.priority = 1;

        result.add(adApplovin);

        return result;
    }


}
