/*
 * Fits the Adxmi offer wall into the helper lifecycle. initSdk passes the configured credentials
 * and the built user id to the SDK, then calls onLoaded at once instead of waiting for any SDK
 * callback. show runs on the UI thread and opens the wall only while the activity is alive, and it
 * still calls onOpened when it cannot open the wall. The wall's activity-destroy callback is
 * mapped to onClosed2.
 */
package gift.wallet.modules.offerwall3;

import android.content.Context;
import android.os.Build;

import net.adxmi.android.AdManager;
import net.adxmi.android.listener.Interface_ActivityListener;
import net.adxmi.android.os.OffersManager;

import gift.wallet.modules.offerwall2.OfferWallManager;

public class AdxmiOfferWall extends BasicOfferWallHelper {
    @Override
    public void initSdk() {
        // Without a config the credentials stay at these initial values.
        String appId = "";
        String appSecret = "";
        if (offerConfig != null) {
            appId = offerConfig.config.appId;
            appSecret = offerConfig.config.appSecret;
        }
        AdManager.getInstance(activity).init(appId, appSecret);
        AdManager.getInstance(activity).setEnableDebugLog(false);

        OffersManager.getInstance(activity).setCustomUserId(userId);
        OffersManager.getInstance(activity).onAppLaunch();

        onLoaded();
    }

    @Override
    public void show() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ((activity != null) && !activity.isFinishing()) {
                        // Activity.isDestroyed only exists from API 17, so older devices check
                        // isFinishing alone.
                        if (Build.VERSION.SDK_INT < 17) {
                            showWall();
                        } else {
                            if (!activity.isDestroyed()) {
                                showWall();
                            } else {
                                // onOpened runs even though no wall is shown, so the progress
                                // dialog started by open() is dismissed and loaded is cleared.
                                onOpened();
                            }
                        }
                    } else {
                        onOpened();
                    }
                }
            });
        }
    }

    private void showWall() {
        OffersManager.getInstance(activity).showOffersWall(new Interface_ActivityListener() {
            @Override
            public void onActivityDestroy(Context context) {
                onClosed2();
            }
        });
        // Opened is reported straight after the wall is requested, not when it actually appears.
        onOpened();
    }

    @Override
    public void cleanup() {
        // nothing
    }

    @Override
    public void assignType() {
        this.offerWallType = OfferWallManager.NetworkType.ADXMI;
    }
}
