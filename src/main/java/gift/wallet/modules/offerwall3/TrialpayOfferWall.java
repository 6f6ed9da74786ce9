/*
 * Fits the Trialpay offer wall into the helper lifecycle. initSdk initializes Trialpay once per
 * process using a static flag and, while the activity is alive, sets the session id to the user
 * id. It then creates the event for the configured name and registers a listener: shouldOpen and
 * openFlow report opened, onClosed reports closed and onUnavailable reports an error. show fires
 * the event and shows rewards on the UI thread, only while the activity is alive. Nothing here
 * calls onLoaded, so the base isReady stays false.
 */
package gift.wallet.modules.offerwall3;

import android.os.Build;

import com.trialpay.android.Trialpay;
import com.trialpay.android.TrialpayEvent;

import gift.wallet.modules.offerwall2.OfferWallManager;

public class TrialpayOfferWall extends BasicOfferWallHelper {
    /**
     * Static, so it is shared by every instance. Later instances skip initApp, keeping the first
     * key, and only update the session id.
     */
    private static boolean initialized = false;
    private TrialpayEvent event;

    public void initSdk() {
        String trialpayKey = "";
        // Default event name, used when no config is given.
        String eventName = "OfferWallSandwitch";
        if (offerConfig != null) {
            trialpayKey = offerConfig.config.appKey;
            eventName = offerConfig.config.eventName;
        }

        if (activity != null && !activity.isFinishing()) {
            // isDestroyed is only available from API 17, so older devices rely on isFinishing.
            if (Build.VERSION.SDK_INT < 17) {
                if (!initialized) {
                    Trialpay.initApp(activity, trialpayKey, userId);
                    initialized = true;
                }
                Trialpay.setSid(userId);
            } else {
                if (!activity.isDestroyed()) {
                    if (!initialized) {
                        Trialpay.initApp(activity, trialpayKey, userId);
                        initialized = true;
                    }
                    Trialpay.setSid(userId);
                }
            }
        }

        // Created even when the activity check above skipped initialization.
        event = Trialpay.createEvent(eventName);

        Trialpay.setEventListener(new Trialpay.EventListener() {
            @Override
            public boolean shouldOpen(TrialpayEvent tpEvent) {
                // Both this and openFlow call onOpened.
                onOpened();
                return true;
            }

            @Override
            public void onClosed(TrialpayEvent tpEvent) {
                onClosed2();
            }

            @Override
            public void openFlow(TrialpayEvent tpEvent, String url) {
                onOpened();
            }

            @Override
            public void onUnavailable(TrialpayEvent tpEvent) {
                onError();
            }
        });
    }

    @Override
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((activity != null) && !activity.isFinishing()) {
                    if (Build.VERSION.SDK_INT < 17) {
                        // Fires the event first, then shows rewards; both are guarded the same way
                        // as in initSdk.
                        event.fire();
                        Trialpay.showRewards();
                    } else {
                        if (!activity.isDestroyed()) {
                            event.fire();
                            Trialpay.showRewards();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void cleanup() {
        // nothing
    }

    @Override
    public void assignType() {
        this.offerWallType = OfferWallManager.NetworkType.TRIALPAY;
    }
}
