/*
 * Drives the Supersonic offerwall through the helper base. initSdk gets the SDK instance and
 * registers a listener that turns its callbacks into notifyError, notifyLoaded, notifyOpened and
 * notifyClosed. It then turns client-side callbacks off and initialises the offerwall with an app
 * key and a user key. showOfferWall, pauseSession and resumeSession act on that instance with the
 * helper's activity, and isLoaded asks it whether the offerwall is available. initSdk must run
 * first, because showOfferWall and isLoaded use sdkInstance directly.
 */
package gift.wallet.modules.offerwall;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.b.c.g_2;
import com.supersonic.b.e.k;
import com.supersonic.b.e.p;
import com.supersonic.b.e.q;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.user.UserPreferences;

public class SupersonicOfferwall extends BasicOfferWallHelper {

    private p sdkInstance;

    @Override
    public void initSdk() {
        sdkInstance = q.a();
        k Listener = new k() {

            @Override
            public boolean a(int i, int i1, boolean b) {return false;}

            @Override
            public void a(g_2 error) {notifyError();}

            @Override
            public void a() {notifyLoaded();}

            @Override
            public void b() {notifyOpened();}

            // These two error callbacks are ignored; only the one above reports notifyError.
            @Override
            public void b(g_2 error) {}

            @Override
            public void c(g_2 error) {}

            @Override
            public void c() {notifyClosed();}
        };

        // Set the offerwall listener
        sdkInstance.setOfferwallListener(Listener);

        SupersonicConfig.getConfigObj().setClientSideCallbacks(false);

        // One of the two app keys is picked at random.
        String privateAppKey = "YOUR_SUPERSONIC_APP_KEY";
        String privateDoubleDipAppKey = "YOUR_SUPERSONIC_APP_KEY_2";

        String PrivateAppKey = privateAppKey;
        if (Math.random() >= 0.5)
            PrivateAppKey = privateDoubleDipAppKey;
        // A config, when present, overrides the random pick.
        if (config != null)
            PrivateAppKey = config.config.appKey;

        // With no activity the offerwall is never initialised, although the listener has already
        // been set.
        if (activity != null)
            sdkInstance.initOfferwall(activity, PrivateAppKey, buildUserKey());
    }

    @Override
    public void showOfferWall() {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {@Override public void run() { sdkInstance.showOfferwall(); }});
    }

    @Override
    public void onClose() {}

    @Override
    public void pauseSession() {
        if (sdkInstance != null && activity != null)
            sdkInstance.onPause(activity);
    }
    
    @Override
    public void resumeSession() {
        if (sdkInstance != null && activity != null)
            sdkInstance.onResume(activity);
    }

    @Override
    public void assignProvider() {
        provider = OfferWallManager.OfferWallProvider.SUPERSONIC;
    }

    @Override
    public boolean isLoaded() {
        return sdkInstance.isOfferwallAvailable();
    }

    private String buildUserKey()
    {
        // Example: user id 42 and Android id abc give "42-abc--Android_Wallet".
        return UserPreferences.getInstance().getUserId() + "-" + DeviceInfo2.getAndroidId() + "--Android_Wallet";
    }
}
