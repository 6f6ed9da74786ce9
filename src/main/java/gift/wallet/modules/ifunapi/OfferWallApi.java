/*
 * Sends offer-wall requests and reports each outcome to an ApiCallback on the main thread. Every
 * public method builds a Retrofit call from GameWallService and hands it to a private helper:
 * enqueueAndLog delivers the converted body, while enqueue, used only by fetchUrl, delivers the
 * Location header. Both return an ApiCall at once so the request can be cancelled. init must run
 * on the single instance before any request, since it creates the service and installs the Context
 * that IfunApiError needs.
 */
package gift.wallet.modules.ifunapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.ifunapi.client.ApiClientFactory;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.modules.ifunapi.request.OfferQuestAdInfo;
import gift.wallet.modules.ifunapi.request.OfferQuestInstallRequest;
import gift.wallet.modules.ifunapi.response.BaseResponse;
import gift.wallet.modules.ifunapi.response.ErrorResponse;
import gift.wallet.modules.ifunapi.response.OfferIdResponse;
import gift.wallet.modules.ifunapi.response.OfferQuestResponse;
import gift.wallet.modules.ifunapi.response.PullGameWallResponse;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;

import java.io.IOException;
import java.util.HashMap;

public class OfferWallApi {

    /**
     * Created when the class loads; usable for requests only after init.
     */
    private static OfferWallApi INSTANCE = new OfferWallApi();
    private static final String LOG_TAG = OfferWallApi.class.getName();
    private Retrofit retrofit;
    /**
     * Null until init, so any request made earlier throws a NullPointerException.
     */
    private GameWallService gameWallService;

    public static OfferWallApi getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The wallet.offers.url system property can replace the base URL. Scalars is added before
        // Gson because Retrofit uses the first factory that accepts a type, so String results such
        // as fetchUrl's are read as raw text and every other type is parsed as JSON.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("wallet.offers.url", "https://api.offers.example"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiClientFactory.createDefaultClient())
                // Retrofit picks the main thread by itself only on Dalvik; the app's callbacks expect it.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        gameWallService = retrofit.create(GameWallService.class);
        // UserApiClient.init sets the same static Context; whichever runs last is kept.
        IfunApiError.setContext(context);
    }

    public ApiCall pullGameData(String userId, ApiCallback<PullGameWallResponse> callback) {
        return enqueueAndLog(gameWallService.pullGameData(userId), callback);
    }

    public ApiCall pullGameDataV2(String userId, ApiCallback<OfferQuestResponse> callback) {
        final HashMap<String, String> paramMap = buildCommonParams();
        return enqueueAndLog(gameWallService.pullGameDataV2(paramMap), callback);
    }

    public ApiCall increaseCoins(String userId, String bundleId, String offerId, ApiCallback<BaseResponse> callback) {
        // A fresh map from buildCommonParams gets the offer and bundle added; both must be
        // non-null, as Retrofit rejects null @QueryMap values.
        final HashMap<String, String> paramMap = buildCommonParams();
        paramMap.put("offer_id", offerId);
        paramMap.put("bundle_id", bundleId);
        return enqueueAndLog(gameWallService.increaseCoins(paramMap), callback);
    }

    public ApiCall getOfferQuests(String userId, ApiCallback<OfferQuestResponse> callback) {
        // Same request and delivery as pullGameDataV2; the two methods below likewise forward to
        // installGameWall and increaseCoins.
        return pullGameDataV2(userId, callback);
    }

    public ApiCall reportInstallStatus(String userId, OfferQuestBean beanInfo, String install, ApiCallback<BaseResponse> callback) {
        return installGameWall(userId, beanInfo, install, callback);
    }

    public ApiCall claimDailyReward(String userId, String bundleId, String offerId, ApiCallback<BaseResponse> callback) {
        return increaseCoins(userId, bundleId, offerId, callback);
    }

    public ApiCall fetchUrl(String urlString, ApiCallback<String> callback) {
        // Uses enqueue rather than enqueueAndLog, so onSuccess gets the Location header value, not
        // the body.
        return enqueue(gameWallService.fetchUrl(urlString), callback);
    }

    public ApiCall installGameWall(String userId, OfferQuestBean beanInfo, String playTimeInMinutes,
                                   ApiCallback<BaseResponse> callback) {
        // beanInfo must be non-null: its bundleId, offerId and appName are read straight into the
        // body.
        final OfferQuestInstallRequest request = new OfferQuestInstallRequest(userId, beanInfo.bundleId,
                beanInfo.offerId, beanInfo.appName, playTimeInMinutes);
        return enqueueAndLog(gameWallService.installGameWall(request), callback);
    }

    public ApiCall uploadOffer(OfferQuestBean beanInfo, ApiCallback<OfferIdResponse> callback) {
        final OfferQuestAdInfo request = new OfferQuestAdInfo(beanInfo);
        return enqueueAndLog(gameWallService.uploadOffer(request), callback);
    }

    /**
     * Treats any 2xx, 301 or 302 response as success and passes its Location header to onSuccess,
     * cast to T; the value is null when the header is missing, as for a plain 200. Other statuses
     * go through the same error mapping as enqueueAndLog, but no "200" analytics event is logged
     * on arrival.
     */
    private <T> ApiCall enqueue(Call<T> retrofitCall, final ApiCallback<T> callback) {
        // Returned before the request completes, so the caller can cancel it while it is pending.
        final ApiCall apiCall = new ApiCall(retrofitCall);
        retrofitCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Without a callback the request still runs, but its outcome is dropped and
                // nothing is logged.
                if (callback != null) {
                    if (!response.isSuccessful() && response.code() != 301 && response.code() != 302) {
                        response.code();
                        Log.e(LOG_TAG, "onResponseErr=" + response.errorBody());
                        final IfunApiError ifunApiError = new IfunApiError();
                        ifunApiError.setErrorCode(response.code());
                        String errorBody = "";
                        try {
                            errorBody = response.errorBody().string();
                            ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                            // Gson returns null for an empty body, so the raw text, here empty,
                            // becomes the message; a body {"error":"x"} gives "x".
                            if (errorResponse != null) {
                                ifunApiError.setServerMessage(errorResponse.error);
                            } else {
                                ifunApiError.setServerMessage(errorBody);
                            }
                        } catch (IOException ioException) {
                            // An unreadable body swaps the HTTP status for 12307, which also
                            // resets the user message; serverMessage stays null.
                            ifunApiError.setErrorCode(12307);
                        } catch (JsonSyntaxException parseException) {
                            // Bodies that are not JSON, such as an HTML page, are kept as raw
                            // text.
                            ifunApiError.setServerMessage(errorBody);
                        } finally {
                            // Reached after whichever branch ran, so every failed status ends in
                            // one onError with its fields already set.
                            callback.onError(ifunApiError, apiCall);
                            Analytics.logApiEvent(call, "IO_EXCEPTION_ERROR_CODE");
                        }
                    } else {
                        String result = response.headers().get("Location");
                        callback.onSuccess((T)result, apiCall);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    // onFailure covers transport errors, the failure Retrofit reports after
                    // cancel, and exceptions thrown while converting a body; a JsonSyntaxException
                    // is given 12308 and anything else 12306.
                    int errorCode = 12306;
                    if (t instanceof JsonSyntaxException) {
                        errorCode = 12308;
                    }
                    Analytics.logApiEvent(call, String.valueOf(errorCode));
                    final IfunApiError ifunApiError = new IfunApiError();
                    ifunApiError.setErrorCode(errorCode);
                    ifunApiError.setServerMessage(t.getMessage());
                    callback.onError(ifunApiError, apiCall);
                }
            }
        });
        return apiCall;
    }

    /**
     * Replaces every occurrence of the literal placeholders <user_id> and <gaid> with the stored
     * user id and advertising id, then requests the result through fetchUrl, so the callback gets
     * the redirect Location. For example c?u=<user_id> with user id 42 becomes c?u=42. A null or
     * empty clickUrl does nothing, and the callback is never called.
     */
    public void trackClick(String clickUrl, ApiCallback<String> callback) {
        if(!TextUtils.isEmpty(clickUrl)){
            String userId = UserPreferences.getInstance().getUserId();
            String gaid = AppPreferences.getInstance().getGoogleAdvertiseId();

            // Both ids must be non-null, as String.replace throws a NullPointerException for a
            // null replacement.
            String clickUrlFinal = clickUrl.replace("<user_id>", userId);
            clickUrlFinal = clickUrlFinal.replace("<gaid>", gaid);
            com.orhanobut.logger.Logger.t("").d((Object) ("clickUrlFinal: " + clickUrlFinal));
            getInstance().fetchUrl(clickUrlFinal, callback);
        }

    }

    /**
     * Delivers the converted body: a 2xx passes response.body() to onSuccess, which Retrofit
     * leaves null for 204 and 205. Any other status becomes an IfunApiError built from the status
     * and error body, as in enqueue.
     */
    private <T> ApiCall enqueueAndLog(Call<T> retrofitCall, final ApiCallback<T> callback) {
        final ApiCall apiCall = new ApiCall(retrofitCall);
        retrofitCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Logged for every response that arrives, whatever its status and even with no
                // callback; failures without a response are logged in onFailure.
                Analytics.logApiEvent(call, "200");
                if (callback != null) {
                    if (response.isSuccessful()) {
                        callback.onSuccess((T) response.body(), apiCall);
                    } else {
                        response.code();
                        Log.e(LOG_TAG, "onResponseErr=" + response.errorBody());
                        final IfunApiError ifunApiError = new IfunApiError();
                        ifunApiError.setErrorCode(response.code());
                        String errorBody = "";
                        try {
                            errorBody = response.errorBody().string();
                            ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                            if (errorResponse != null) {
                                ifunApiError.setServerMessage(errorResponse.error);
                            } else {
                                ifunApiError.setServerMessage(errorBody);
                            }
                        } catch (IOException ioException) {
                            ifunApiError.setErrorCode(12307);
                        } catch (JsonSyntaxException parseException) {
                            ifunApiError.setServerMessage(errorBody);
                        } finally {
                            // The finally block makes onError follow a failed read or parse as
                            // well as a normal error body.
                            callback.onError(ifunApiError, apiCall);
                            Analytics.logApiEvent(call, "IO_EXCEPTION_ERROR_CODE");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    int errorCode = 12306;
                    if (t instanceof JsonSyntaxException) {
                        errorCode = 12308;
                    }
                    Analytics.logApiEvent(call, String.valueOf(errorCode));
                    final IfunApiError ifunApiError = new IfunApiError();
                    ifunApiError.setErrorCode(errorCode);
                    ifunApiError.setServerMessage(t.getMessage());
                    callback.onError(ifunApiError, apiCall);
                }
            }
        });
        return apiCall;
    }

    private HashMap<String, String> buildCommonParams(){
        final HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id",
                UserPreferences.getInstance().getUserId() == null ? "" : UserPreferences.getInstance().getUserId());
        paramMap.put("androidId", DeviceInfo2.getAndroidId() == null ? "" : DeviceInfo2.getAndroidId());
        paramMap.put("googleAdvertiseId", DeviceInfo2.getAdvertisingId() == null ? "" : DeviceInfo2.getAdvertisingId());
        paramMap.put("imei", DeviceInfo2.getDeviceToken() == null ? "" : DeviceInfo2.getDeviceToken());
        paramMap.put("mac_address", DeviceInfo2.getMacAddress2() == null ? "" : DeviceInfo2.getMacAddress2());
        paramMap.put("serial_number", DeviceInfo2.getSerialNumber() == null ? "" : DeviceInfo2.getSerialNumber());
        return paramMap;
    }

}
