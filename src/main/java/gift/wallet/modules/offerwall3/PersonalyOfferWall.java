/*
 * initSdk passes the application context, an app id and the built user id to the Persona.ly SDK.
 * show calls the SDK on the UI thread and reports opened, but only while the activity is alive,
 * and isDestroyed is checked only from API 17 on. No SDK callback is wired, so this class never
 * calls onLoaded, onClosed2 or onError.
 */
package gift.wallet.modules.offerwall3;

import android.os.Build;

import gift.wallet.modules.offerwall2.OfferWallManager;

public class PersonalyOfferWall extends BasicOfferWallHelper {
    @Override
    public void initSdk() {
        // Unlike the other adapters, this app id is not read from offerConfig.
        String SDK_AppId = "";

        ly.persona.sdk.a_2.a(activity.getApplicationContext(), SDK_AppId, userId);
    }

    @Override
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            // Activity.isDestroyed only exists from API 17.
            if (Build.VERSION.SDK_INT < 17) {
                showPersonalyWall();
            } else {
                if (!activity.isDestroyed()) {
                    showPersonalyWall();
                }
            }
        }
    }

    private void showPersonalyWall() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ly.persona.sdk.a_2.h();
                // Opened is reported right after the SDK call, not from an SDK callback.
                onOpened();
            }
        });
    }

    @Override
    public void cleanup() {
        // nothing
    }

    @Override
    public void assignType() {
        this.offerWallType = OfferWallManager.NetworkType.PERSONALY;
    }
}
