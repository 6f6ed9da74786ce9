/*
 * Initialises the Persona.ly SDK with the application context and the user key, and shows its
 * offer wall on the UI thread while the activity is alive. If the SDK instance is missing at show
 * time, it is initialised again first. Opened is reported only when an instance exists, and loaded
 * is never reported.
 */
package gift.wallet.modules.offerwall;

import android.os.Build;

import ly.persona.sdk.Personaly;

public class PersonaOfferWall extends BasicOfferWallHelper {

    @Override
    public void initSdk() {
        if (activity != null) {
            Personaly.init(activity.getApplicationContext(), "YOUR_PERSONALY_APP_HASH", userId);
        }
    }

    @Override
    public void showOfferWall() {
        if (activity != null && !activity.isFinishing()) {
            // isDestroyed needs API 17; older devices only check isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!activity.isDestroyed()) {
                    openPersonaWall();
                }
            } else {
                openPersonaWall();
            }
        }
    }

    private void openPersonaWall() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity may start finishing between posting and running, so the check
                    // is repeated here; when it fails, no callback is made.
                    if (!activity.isFinishing()) {
                        if (Personaly.getInstance() == null) {
                            Personaly.init(activity.getApplicationContext(), "YOUR_PERSONALY_APP_HASH", userId);
                        }

                        if (Personaly.getInstance() != null) {
                            Personaly.showOfferWall();

                            notifyOpened();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClose() {
    }

    @Override
    public void pauseSession() {
    }

    @Override
    public void resumeSession() {
    }

    @Override
    public void assignProvider() {
        provider = OfferWallManager.OfferWallProvider.PERSONALY;
    }
}
