/*
 * Builds AdInterstitial on the AppLovin SDK. onAttach gets an SDK handle from the application
 * context. load requests an ad through that handle. show builds an interstitial view bound to the
 * attached activity, wires its callbacks and displays it. Load results reach the listener as
 * onAdLoaded or onAdFailed, and display and hide reach it as onAdShown and onAdHidden, while
 * clicks and video progress are only logged. Loading needs the SDK handle, and showing also needs
 * the activity to still exist.
 */
package gift.wallet.modules.ads.playable;

import android.util.Log;

import com.applovin.d.a_2;
import com.applovin.d.b_2;
import com.applovin.d.c_2;
import com.applovin.d.g_2;
import com.applovin.d.j;
import com.applovin.d.q;

public class ApplovinInterstitial extends AdInterstitial {
    /**
     * Separate from the base class's private networkName set by setNetworkName; this field serves
     * as the log tag.
     */
    private final String networkName = "Applovin";
    private q sdk = null;
    private com.applovin.adview.e_2 ad = null;

    public ApplovinInterstitial() {

    }

    @Override
    public void onAttach() {
        // context is set only by attachActivity, so without an attached activity sdk stays null
        // and both load and show do nothing.
        if(context != null){
            sdk = q.c(context.getApplicationContext());
        }
    }

    @Override
    public void load() {
        if(sdk!=null){
            // Every load registers a new callback. A success calls onAdLoaded, and any error calls
            // onAdFailed before logging, so the manager's retry starts before the log line is
            // written.
            sdk.e().a(g_2.c, new com.applovin.d.d_2() {
                @Override
                public void a(a_2 ad) {
                    if(listener!=null){
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void a(int errorCode) {
                    if(listener!=null){
                        listener.onAdFailed();
                    }
                    // Only 204 gets the no-fill message; any other code is logged with its number.
                    if ( errorCode == 204 )
                    {
                        Log.e(networkName,  "No-fill: No ads are currently available for this device/country");
                    }
                    // A popular error code is Error Code 204: "No ad available" - this indicates
                    // a "no fill" (meaning no ads are currently available to display for your account).
                    else
                    {
                        Log.e(networkName,   "Interstitial failed to load with error code " + errorCode );
                    }
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        // False when no activity was attached or the weak reference has been cleared.
        return activityRef != null && activityRef.get() != null ? com.applovin.adview.d_2.a(activityRef.get()) : false;
    }

    @Override
    protected void show() {
        // Does nothing unless the SDK handle exists and isReady returns true.
        if ( sdk != null && isReady() )
        {
            // A new view object is created on every show and stored in ad, replacing the previous
            // one.
            ad = com.applovin.adview.d_2.a( sdk, activityRef.get() );
            // This callback maps results the same way load does: success calls onAdLoaded, and any
            // error calls onAdFailed, which in AdManager2 moves on to the next ad.
            ad.a(new com.applovin.d.d_2() {
                @Override
                public void a(a_2 ad) {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void a(int errorCode) {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                    if (errorCode == 204) {
                        Log.e(networkName, "No-fill: No ads are currently available for this device/country");
                    }
                    // A popular error code is Error Code 204: "No ad available" - this indicates
                    // a "no fill" (meaning no ads are currently available to display for your account).
                    else {
                        Log.e(networkName, "Interstitial failed to load with error code " + errorCode);
                    }
                }
            });
            // Display and hide events are passed to onAdShown and onAdHidden, which AdManager2
            // leaves empty.
            ad.a( new c_2() {
                @Override
                public void b(a_2 ad) {
                    if (listener != null) {
                        listener.onAdShown();
                    }
                    Log.e(networkName,  "Interstitial Displayed");
                }

                @Override
                public void a_(a_2 ad) {
                    if (listener != null) {
                        listener.onAdHidden();
                    }
                    Log.e(networkName,  "Interstitial Hidden");
                }

            } );
            // Clicks are only logged.
            ad.a( new b_2() {
                @Override
                public void a(a_2 ad) {
                    Log.e(networkName,  "Interstitial Clicked");
                }
            } );
            // Video start and end are only logged; percentViewed and fullyWatched are ignored.
            ad.a( new j() {
                @Override
                public void b_(a_2 ad) {
                    Log.e(networkName,  "Video Started");
                }

                @Override
                public void a(a_2 ad, double percentViewed, boolean fullyWatched) {
                    Log.e(networkName,  "Video Ended");
                }
            } );
            // Runs only after all four callbacks have been attached.
            ad.a();
        }
    }
}
