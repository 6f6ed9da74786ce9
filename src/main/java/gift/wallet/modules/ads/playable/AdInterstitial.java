/*
 * Base class for one network's interstitial ad. attachActivity stores a weak activity reference
 * and the application context, then calls onAttach so the subclass can set itself up. After that
 * the owner calls load, isReady and show, and the subclass reports load and display events to the
 * listener.
 */
package gift.wallet.modules.ads.playable;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class AdInterstitial {
    protected AdListener2 listener = null;
    /**
     * Weak, so an ad held here does not keep a finished activity alive.
     */
    protected WeakReference<Activity> activityRef = null;
    protected Context context = null;

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    private String networkName  =  null;
    protected abstract void onAttach();

    public abstract void load();

    public abstract boolean isReady();

    protected abstract void show();

    public void setListener(AdListener2 adListener) {
        listener = adListener;
    }

    /**
     * A null activity is ignored, which leaves context null and onAttach uncalled.
     */
    public void attachActivity(Activity activity){
        if(activity!=null) {
            activityRef = new WeakReference<>(activity);
            context = activity.getApplicationContext();
            onAttach();
        }
    }
}
