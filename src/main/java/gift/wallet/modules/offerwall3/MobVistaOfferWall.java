/*
 * Fits the MobVista app wall into the helper lifecycle. initSdk builds the SDK configuration from
 * the app id and key plus an application id, and builds preload parameters with the unit id and a
 * listener that maps preload success to onLoaded and failure to onError. Init and preload run on
 * the UI thread, and onLoaded is called right after the preload request without waiting for that
 * listener. show builds wall properties for the same unit, sets three colors, starts the wall and
 * reports opened, and any exception is only logged. The static showAppWall opens the SDK's
 * activity by class name, outside the helper lifecycle.
 */
package gift.wallet.modules.offerwall3;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvWallHandler;
import com.mobvista.msdk.out.PreloadListener;

import gift.wallet.R;
import gift.wallet.modules.offerwall2.OfferWallManager;

import java.util.HashMap;
import java.util.Map;

public class MobVistaOfferWall extends BasicOfferWallHelper {
    @Override
    public void initSdk() {
        // The default unit id here must match the fallback used in show, or the wall opens a unit
        // that was never preloaded.
        String appId = "32679";
        String appKey = "";
        String unitId = "5917";

        if (offerConfig != null) {
            appId = offerConfig.config.appId;
            appKey = offerConfig.config.appKey;
            unitId = offerConfig.config.unitId;
        }

        final MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        final Map<String, String> mvConfigMap = sdk.getMVConfigurationMap(appId, appKey);
        mvConfigMap.put("applicationID", "gift.wallet");

        // A raw map, since it holds both strings, an Integer and a listener object.
        final Map paramsMap = new HashMap();
        paramsMap.put("layout_type", 3);
        paramsMap.put("unit_id", unitId);
        paramsMap.put("preload_result_listener", new PreloadListener() {
            @Override
            public void onPreloadSucceed() {
                onLoaded();
            }

            @Override
            public void onPreloadFaild(String s) {
                onError();
            }
        });

        // The SDK and both maps are final so this Runnable can use them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.init(mvConfigMap, activity);
                sdk.preload(paramsMap);

                onLoaded();
            }
        });
    }

    @Override
    public void show() {
        try {
            // Falls back to the same default unit id as initSdk when no config is given.
            Map<String, Object> propertiesMap = MvWallHandler.getWallProperties(offerConfig != null ? offerConfig.config.unitId : "5917");
            // These values are color resource ids, not resolved color values.
            propertiesMap.put("wall_status_color", R.color.white000);
            propertiesMap.put("wall_navigation_color", R.color.colorPrimaryDark);
            propertiesMap.put("wall_title_background_color", R.color.colorPrimary);
            new MvWallHandler(propertiesMap, activity).startWall();

            // Reached only when startWall returns without throwing; otherwise the dialog stays up
            // and loaded is left as it was.
            onOpened();
        } catch (Exception e) {
            // The type is set by assignType in start, so it is not null once start has run.
            Log.e(getOfferWallType().toString(), e.toString());
        }
    }

    @Override
    public void cleanup() {
        // nothing
    }

    @Override
    public void assignType() {
        this.offerWallType = OfferWallManager.NetworkType.MOBVISTA_APPWALL;
    }

    @SuppressWarnings("unused")
    public static void showAppWall(Context context, String unitId) {
        try {
            Class<?> MVActivityClass = Class.forName("com.mobvista.msdk.shell.MVActivity");
            Intent intent = new Intent(context, MVActivityClass);
            intent.putExtra("unit_id", unitId);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }
}
