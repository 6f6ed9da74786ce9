/*
 * Wraps static AppsFlyerLib calls. init stores a context, sets the currency code to USD and
 * registers a conversion listener that only logs the attribution data or errors it receives.
 * trackEvent then forwards events with that stored context, so init has to run before any
 * trackEvent call.
 */
package gift.wallet.track;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.DebugLogQueue;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerHelper {

    public static final String LOG_TAG = "AppsFlyerHelper";

    /**
     * Set only by init and read by trackEvent; until init runs it is null, and that null is what
     * trackEvent passes to AppsFlyerLib.
     */
    private static Context mContext;

    public static void init(Context context){
        mContext = context ;
        AppsFlyerLib.setCurrencyCode("USD");
        AppsFlyerLib.registerConversionListener(mContext, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // A single marker goes into DebugLogQueue, then each attribute is written to
                // logcat as name = value.
                DebugLogQueue.getInstance().push("\nGot conversion data from server");
                for (String attrName : conversionData.keySet()) {
                    Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String s) {
                Log.d(LOG_TAG, "error getting conversion data: "+s);

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                printMap(conversionData);
            }

            @Override
            public void onAttributionFailure(String s) {
                Log.d(LOG_TAG, "error onAttributionFailure : "+s);
            }

            private void printMap(Map<String,String> conversionData){
                for (String key : conversionData.keySet()) {
                    Log.d(LOG_TAG, key + "=" + conversionData.get(key));
                }
            }
        });
    }

    public static void trackEvent(String eventName, HashMap<String, Object> eventValue){
        AppsFlyerLib.trackEvent(mContext, eventName, eventValue);
    }


}
