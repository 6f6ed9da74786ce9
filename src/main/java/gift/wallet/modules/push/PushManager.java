/*
 * Shared singleton that saves the push device token in AppPreferences and sends it to the backend
 * with the current user id through UserApiClient. Because the token is stored, a later
 * uploadPushToken(null) resends the saved token under whatever user id is current at that moment.
 * Results are only logged.
 */
package gift.wallet.modules.push;

import android.content.Context;
import android.util.Log;

import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.response.EmptyResponse;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;

public class PushManager {
    public static String TAG = "Upush";

    private static PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private Context context;

    private PushManager() { }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Stores a non-null token, then sends the device token stored in AppPreferences together with
     * the current user id. While that stored token is null, no request is made.
     */
    public void uploadPushToken(String token) {
        if (token != null) {
            AppPreferences.getInstance().setUmengDeviceToken(token);
        }
        String deviceToken = AppPreferences.getInstance().getUmengDeviceToken();
        if(deviceToken != null) {
            // The user id is read when the request is made. Both callbacks only log, so after a
            // failure the server lacks the token until the next call.
            UserApiClient.getInstance().pushDeviceToken(
                    UserPreferences.getInstance().getUserId(),
                    deviceToken,
                    new ApiCallback<EmptyResponse>() {
                        @Override
                        public void onSuccess(EmptyResponse result, ApiCall call) {
                            Log.d(TAG, "save push token succ");
                        }

                        @Override
                        public void onError(IfunApiError error, ApiCall call) {
                            Log.e(TAG, "save push token fail");
                        }
                    });
        }
    }
}
