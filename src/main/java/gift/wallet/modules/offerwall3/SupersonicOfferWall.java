/*
 * Fits the Supersonic offer wall into the helper lifecycle. initSdk gets the API object, registers
 * a listener whose methods map onto the base events, turns off client-side callbacks, then
 * initializes with the app key and user id. In that listener, a() calls onLoaded, b() calls
 * onOpened, a(error) calls onError and c() calls onClosed2; the other callbacks do nothing.
 * Readiness comes from the SDK, and show posts showOfferwall to the UI thread.
 */
package gift.wallet.modules.offerwall3;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.b.c.g_2;
import com.supersonic.b.e.k;
import com.supersonic.b.e.p;
import com.supersonic.b.e.q;

import gift.wallet.modules.offerwall2.OfferWallManager;

public class SupersonicOfferWall extends BasicOfferWallHelper {
    private p offerwallApi;

    @Override
    public void initSdk() {
        offerwallApi = q.a();
        // The listener is registered on the API object before initOfferwall is called.
        k mOfferWallListener = new k() {

            @Override
            public void a() {
                onLoaded();
            }

            @Override
            public void b() {
                onOpened();
            }

            @Override
            public void a(g_2 supersonicError) {
                onError();
            }

            @Override
            public void b(g_2 supersonicError) {
            }

            // Returns false for every credit update.
            @Override
            public boolean a(int credits, int totalCredit, boolean totalCreditFlag) {
                return false;
            }

            @Override
            public void c(g_2 supersonicError) {
            }

            @Override
            public void c() {
                onClosed2();
            }
        };

        offerwallApi.setOfferwallListener(mOfferWallListener);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(false);

        String appKey = "";
        // Without a config the app key stays at its initial value.
        if (offerConfig != null) {
            appKey = offerConfig.config.appKey;
        }
        offerwallApi.initOfferwall(activity, appKey, userId);
    }

    @Override
    public void show() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    offerwallApi.showOfferwall();
                }
            });
        }
    }

    @Override
    public void cleanup() {
        // nothing
    }

    @Override
    public void assignType() {
        this.offerWallType = OfferWallManager.NetworkType.SUPERSONIC;
    }

    @Override
    public boolean isReady() {
        // Asks the SDK instead of the base loaded flag, and show does not check it before opening.
        return offerwallApi.isOfferwallAvailable();
    }
}
