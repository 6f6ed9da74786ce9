/*
 * Fits the Fyber offer wall into the helper lifecycle. initSdk hands the app id, security token,
 * built user id and three extra parameters to the SDK, then registers a callback object whose two
 * overloads receive either an Intent or an error. The Intent overload stores the intent and calls
 * onLoaded; the error overload clears it and calls onError. show launches the stored intent on the
 * UI thread only when isReady, and onOpened then clears loaded, so each stored intent is launched
 * at most once.
 */
package gift.wallet.modules.offerwall3;

import android.content.Intent;

import com.fyber.a_2;
import com.fyber.h.b_2;
import com.fyber.h.c_2;
import com.fyber.h.d_2;

import java.util.HashMap;
import java.util.Map;

import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.offerwall2.OfferWallManager;

public class FyberOfferWall extends BasicOfferWallHelper {
    private Intent intent;

    @Override
    public void initSdk() {
        // These defaults are replaced by the config when one is given.
        String appId = "28564";
        String securityToken = "";
        if (offerConfig != null) {
            appId = offerConfig.config.appId;
            securityToken = offerConfig.config.appSecurityToken;
        }

        // Extra parameters sent with the user id; they repeat the Android id and add the
        // advertising id and a fixed app tag.
        Map<String, String> params = new HashMap<>();
        params.put("pub1", DeviceInfo2.getAndroidId());
        params.put("pub2", DeviceInfo2.getAdvertisingId());
        params.put("pub3", "Android_Wallet");

        a_2.a(appId, activity)
                .a(userId)
                .b(securityToken)
                .a(params)
                .b();

        b_2.a(new c_2() {
            @Override
            public void a(Intent intent) {
                // Kept for show, which starts it as an activity.
                FyberOfferWall.this.intent = intent;
                onLoaded();
            }

            @Override
            public void a(d_2 requestError) {
                FyberOfferWall.this.intent = null;
                onError();
            }
        }).a(activity);
    }

    @Override
    public void show() {
        // When not ready nothing happens and no base event fires.
        if (isReady()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                    onOpened();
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
        this.offerWallType = OfferWallManager.NetworkType.FYBER;
    }
}
