/*
 * Drives the MobVista SDK singleton taken from MobVistaSDKFactory. init configures and starts the
 * SDK, then preloads one wall unit. openAppWall later launches the SDK's wall activity for a unit
 * id and records an AppsFlyer event. It does nothing until the SDK reports its plugin load status
 * as COMPLETED.
 */
package gift.wallet.modules.ads.mobvista;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.PreloadListener;

import java.util.HashMap;
import java.util.Map;

public class MobVistaHelper {

    public static void init(Context context) {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        // The configuration map is built from the app id and key, and applicationID is then added
        // to it before init.
        Map<String, String> map = sdk.getMVConfigurationMap("YOUR_MOBVISTA_APP_ID", "YOUR_MOBVISTA_APP_KEY");
        map.put("applicationID", "gift.wallet");
        // A raw map is used because the preload parameters mix value types: an int layout type, a
        // string unit id and a listener object.
        Map all = new HashMap();
        all.put("layout_type", 3);
        all.put("unit_id", "YOUR_MOBVISTA_UNIT_ID");
        // Preload success and failure callbacks are received but ignored, so a failed preload
        // leaves no trace here.
        all.put("preload_result_listener", new PreloadListener() {
            @Override
            public void onPreloadSucceed() {

            }

            @Override
            public void onPreloadFaild(String s) {

            }
        });
        // The SDK is initialised with the configuration map before the preload request is issued.
        sdk.init(map, context);
        sdk.preload(all);
    }



    public static void openAppWall(Context context, String unitId) {
        try {
            MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
            MobVistaSDK.PLUGIN_LOAD_STATUS status = sdk.getStatus();
            // Any status other than COMPLETED skips the launch and the tracking without any
            // message.
            if (status == MobVistaSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
                // The activity class is looked up by name at run time, so a missing class throws
                // here and ends in the catch below.
                Class<?> dest = Class.forName("com.mobvista.msdk.shell.MVActivity");
                Intent it =new Intent(context, dest);
                // The unit_id extra tells the launched activity which wall to show.
                it.putExtra("unit_id",unitId);

                context.startActivity(it);


                // The event is tracked only after startActivity returns without throwing.
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("af_content_type", "mobvista_appwall");
                eventValues.put("af_score", 1);
                AppsFlyerLib.getInstance().trackEvent(context, "appwall", eventValues);
            }
        } catch (Exception e) {
            // Every failure, whether from lookup, launch or tracking, is only logged, so the
            // caller cannot tell whether the wall opened.
            Log.e("MVActivity", "", e);
        }
    }
}
