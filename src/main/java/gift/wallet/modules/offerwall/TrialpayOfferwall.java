/*
 * Connects the Trialpay SDK to the helper base. initSdk initialises the SDK at most once, tracked
 * by a static flag, and sets the user id as the sid whenever a live activity is present. It then
 * creates an event for the configured name and registers a listener. showOfferWall fires that
 * event and opens the rewards screen on the UI thread. Both shouldOpen and openFlow report
 * notifyOpened, unavailability reports notifyError and closing reports notifyClosed, and the pause
 * and resume hooks forward the lifecycle to the SDK.
 */
package gift.wallet.modules.offerwall;

import android.os.Build;

import com.trialpay.android.Trialpay;
import com.trialpay.android.TrialpayEvent;

public class TrialpayOfferwall extends BasicOfferWallHelper {    
    private TrialpayEvent event;
    /**
     * Static, so initApp runs only once even when several instances call initSdk.
     */
    private static boolean initialized=false;
    
    @Override
    public void initSdk() {
        String apisecret = "YOUR_TRIALPAY_APP_KEY"; 
        String TrialPayEventName = "OfferWallSandwitch";
        if(config != null) {
            apisecret = config.config.appKey;
            TrialPayEventName = config.config.placementId;
        }
        if(activity!=null && !activity.isFinishing()) {
            // isDestroyed exists only from API 17, so older versions rely on the isFinishing check
            // alone.
            if (Build.VERSION.SDK_INT >= 17){
                if(!activity.isDestroyed(	))
                {
                     if(!initialized) {
                        Trialpay.initApp(activity, apisecret, userId);
                        initialized = true;
                     }
                     Trialpay.setSid(userId);        
                }
            } else {
                if(!initialized) {
                    Trialpay.initApp(activity, apisecret, userId);
                    initialized = true;
                }
                Trialpay.setSid(userId);
            }
        }
        
        // The event and the listener are set up even when no live activity allowed initialisation.
        event =  Trialpay.createEvent(TrialPayEventName);
        
        Trialpay.setEventListener(new Trialpay.EventListener() {

			@Override
			public boolean shouldOpen(TrialpayEvent trialpayEvent) {
                 // Reports opened, then always answers true.
                 notifyOpened();
				return true;
			}

			@Override
			public void onUnavailable(TrialpayEvent trialpayEvent) {
                 notifyError();
			}

			@Override
			public void onClosed(TrialpayEvent trialpayEvent) {
				notifyClosed();
			}

            @Override
            public void openFlow(TrialpayEvent trialpayEvent, String s) { notifyOpened(); }
        });
    }

    @Override
    public void showOfferWall() {
        if(activity != null)
            activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
               // The activity is checked again inside the Runnable, because it may have finished
               // between posting and running.
               if(!activity.isFinishing()) {
                    if (Build.VERSION.SDK_INT >= 17){
                        if(!activity.isDestroyed() )
                        {
                            event.fire();
                            Trialpay.showRewards();
                        }
                    } else {
                        event.fire();
                        Trialpay.showRewards();
                    }
                }

            }});
    }

    @Override
    public void onClose() {}

    @Override
    public void pauseSession() {Trialpay.onPause();}
    
    @Override
    public void resumeSession() {Trialpay.onResume(activity);}

    @Override
    public void assignProvider() {
        provider = OfferWallManager.OfferWallProvider.TRIALPAY;
    }
}
