/*
 * Sends account, balance, bonus, game and order requests to the accounts server. Most public
 * methods fill a request body whose action string, with its type fields, is what tells apart calls
 * that share one path in UserService, then pass the Retrofit call to enqueue. enqueue returns an
 * ApiCall at once for cancelling and reports the outcome to the caller's ApiCallback on the main
 * thread. init must be called on the single instance before any request, since it creates the
 * service and installs the Context that IfunApiError uses to resolve messages.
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
import gift.wallet.modules.ifunapi.entity.user.SimpleUserInfo;
import gift.wallet.modules.ifunapi.request.BindSocialAccountRequest;
import gift.wallet.modules.ifunapi.request.FetchCardsRequest;
import gift.wallet.modules.ifunapi.request.GetInviteBonusRequest;
import gift.wallet.modules.ifunapi.request.GetLockScreenBonusRequest;
import gift.wallet.modules.ifunapi.request.GetRateBonusRequest;
import gift.wallet.modules.ifunapi.request.GetSocialBonusRequest;
import gift.wallet.modules.ifunapi.request.LoginRequest;
import gift.wallet.modules.ifunapi.request.PlayClassicChestRequest;
import gift.wallet.modules.ifunapi.request.PlayClassicLuckySpinRequest;
import gift.wallet.modules.ifunapi.request.RedeemRequest;
import gift.wallet.modules.ifunapi.request.SavePushTokenRequest;
import gift.wallet.modules.ifunapi.request.UpdateUserRequest;
import gift.wallet.modules.ifunapi.response.AppInitResponse;
import gift.wallet.modules.ifunapi.response.BonusResponse;
import gift.wallet.modules.ifunapi.response.EmptyBaseResponse;
import gift.wallet.modules.ifunapi.response.EmptyResponse;
import gift.wallet.modules.ifunapi.response.ErrorResponse;
import gift.wallet.modules.ifunapi.response.FetchBalanceResponse;
import gift.wallet.modules.ifunapi.response.FetchCardsResponse;
import gift.wallet.modules.ifunapi.response.FetchOrdersResponse;
import gift.wallet.modules.ifunapi.response.IpApiResponse;
import gift.wallet.modules.ifunapi.response.PlayClassicChestResponse;
import gift.wallet.modules.ifunapi.response.PlayClassicLuckySpinResponse;
import gift.wallet.modules.ifunapi.response.RedeemResponse;
import gift.wallet.modules.ifunapi.response.UpdateUserResponse;
import gift.wallet.modules.ifunapi.response.UserIdListResponse;
import gift.wallet.modules.ifunapi.response.UserResponse;

import java.io.IOException;
import java.util.List;

public class UserApiClient {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static UserApiClient INSTANCE = new UserApiClient();
    private Retrofit retrofit;
    /**
     * Null until init, so a request made earlier throws a NullPointerException.
     */
    private UserService service;
    /**
     * Stored by init and passed to the HTTP client factory.
     */
    private Context context;

    public static UserApiClient getInstance() {
        return INSTANCE;
    }

    private UserApiClient() {
        super();
    }

    public void init(Context context) {
        this.context = context;
        // The wallet.accounts.url system property can replace the base URL. Unlike the offer-wall
        // client, the HTTP client is built from the Context. Scalars precedes Gson, so String
        // results are read raw and every other type is parsed as JSON.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("wallet.accounts.url", "https://svr.accounts.example"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiClientFactory.createClient(this.context))
                // Retrofit picks the main thread by itself only on Dalvik; the app's callbacks expect it.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        service = retrofit.create(UserService.class);
        // OfferWallApi.init writes the same static Context; the last call wins.
        IfunApiError.setContext(context);
    }

    public ApiCall signUpAndLogin(LoginRequest request,
                                  final ApiCallback<AppInitResponse> callback) {
        // Writes the action into the caller's object, so reusing that request later sends it again
        // with this action.
        request.action = "signupandlogin";
        return enqueue(service.signUpAndLogin(request), callback);
    }

    public ApiCall updateUser(String userId, SimpleUserInfo userInfo,
                              final ApiCallback<UpdateUserResponse> callback) {
        // UpdateUserRequest must create its user object, since the fields below are assigned
        // through it.
        final UpdateUserRequest request = new UpdateUserRequest();
        request.action = "update";
        // Country code and time zone offset come from the device on every update, whatever
        // userInfo holds.
        request.user.countryCode = DeviceInfo2.getCountryCode();
        request.user.timezone = DeviceInfo2.getTimeZoneOffsetHours();
        // Optional fields are copied only when non-empty, so a null or empty value in userInfo
        // leaves the request's default; userInfo itself must be non-null.
        if (!TextUtils.isEmpty(userInfo.email)) {
            request.user.email = userInfo.email;
        }
        if (!TextUtils.isEmpty(userInfo.paypalEmail)) {
            request.user.paypalEmail = userInfo.paypalEmail;
        }
        if (!TextUtils.isEmpty(userInfo.category)) {
            request.user.category = userInfo.category;
        }
        if (!TextUtils.isEmpty(userInfo.phoneNumber)) {
            request.user.phoneNumber = userInfo.phoneNumber;
        }
        if (!TextUtils.isEmpty(userInfo.countryByPhone)) {
            request.user.countryByPhone = userInfo.countryByPhone;
        }
        return enqueue(service.updateUser(userId, request), callback);
    }

    public ApiCall getUser(String userId, final ApiCallback<UserResponse> callback) {
        return enqueue(service.getUser(userId), callback);
    }

    public ApiCall queryAvailableCards(String userId, String countryCode, final ApiCallback<FetchCardsResponse> callback) {
        final FetchCardsRequest request = new FetchCardsRequest();
        request.action = "query_available_cards";
        // queryInfo must exist once FetchCardsRequest is built, as the country is set through it.
        request.queryInfo.countryCode = countryCode;
        return enqueue(service.queryAvailableCards(userId, request), callback);
    }

    public ApiCall redeemCard(String userId, String sku, String countryCode, final ApiCallback<RedeemResponse> callback) {
        final RedeemRequest request = new RedeemRequest();
        request.action = "redeem_card";
        // Unlike the card query, sku and country sit at the top level of this body.
        request.sku = sku;
        request.countryCode = countryCode;
        return enqueue(service.redeemCard(userId, request), callback);
    }

    public ApiCall submitSocialFollow(String userId, String socialPlatform, String followResult, final ApiCallback<BonusResponse> callback) {
        final GetSocialBonusRequest request = new GetSocialBonusRequest();
        request.action = "submit";
        // followResult becomes the task type, socialPlatform fills both social and followPlatform,
        // and followMethod is always "client".
        request.socialTask.type = followResult;
        request.socialTask.social = socialPlatform;
        request.socialTask.followPlatform = socialPlatform;
        request.socialTask.followMethod = "client";
        return enqueue(service.submitSocialFollowBonus(userId, request), callback);
    }

    public ApiCall getBalance(String userId, int count, int page, final ApiCallback<FetchBalanceResponse> callback) {
        // Page 0 sends no offset; any other page is sent unchanged as the offset, e.g. count 20
        // and page 2 give count=20&offset=2.
        if (page == 0) {
            return enqueue(service.getBalance(userId, count), callback);
        } else {
            return enqueue(service.getBalancePage(userId, count, page), callback);
        }
    }

    public ApiCall getOrders(String userId, int count, final ApiCallback<FetchOrdersResponse> callback) {
        return enqueue(service.getOrders(userId, count), callback);
    }


    public ApiCall activateLockScreen(String userId, int activateCode, final ApiCallback<BonusResponse> callback) {
        final GetLockScreenBonusRequest request = new GetLockScreenBonusRequest();
        request.action = "activate_lock_screen";
        // Shares the /bonus path with the rate, invite and social submissions; its own action name
        // sets it apart.
        request.lockScreenTask.activateCode = activateCode;
        return enqueue(service.submitLockScreenBonus(userId, request), callback);
    }

    public ApiCall getReward(String userId, List<String> rewardKeyList,
                             List<String> unusedPrefetchedResultList,
                             int buyExtraPlayTimeWithCoin, int userExtraPlayTime,
                             final ApiCallback<PlayClassicLuckySpinResponse> callback) {
        final PlayClassicLuckySpinRequest request = new PlayClassicLuckySpinRequest();
        request.action = "get_reward";

        // StringUtils.join makes comma-separated text: ["a","b"] gives "a,b", an empty list gives
        // an empty string, and a null list gives null.
        request.classicLuckySpinReward.unusedPrefetchedResultList = org.apache.commons.lang3.StringUtils.join(unusedPrefetchedResultList, ",");
        request.classicLuckySpinReward.rewardKeyList = org.apache.commons.lang3.StringUtils.join(rewardKeyList, ",");
        // The lucky-spin game id is fixed, while playGame uses a different one on the same /game
        // path.
        request.classicLuckySpinReward.gameId = "ClassicLuckySpin";
        request.classicLuckySpinReward.buyExtraPlayTimeWithCoin = buyExtraPlayTimeWithCoin;
        request.classicLuckySpinReward.userExtraPlayTime = userExtraPlayTime;
        return enqueue(service.getReward(userId, request), callback);
    }

    public ApiCall submitRateBonus(String userId, final ApiCallback<BonusResponse> callback) {
        final GetRateBonusRequest request = new GetRateBonusRequest();
        request.action = "submit";
        // Rate and invite bonuses both use action "submit" on /bonus; only the type field tells
        // them apart.
        request.rateTask.type = "rate_bonus";
        return enqueue(service.submitRateBonus(userId, request), callback);
    }

    public ApiCall submitInviteBonus(String userId, String referralCode, final ApiCallback<BonusResponse> callback) {
        final GetInviteBonusRequest request = new GetInviteBonusRequest();
        request.action = "submit";
        request.taskInfo.type = "invite_bonus";
        request.taskInfo.referralCode = referralCode;
        return enqueue(service.submitInviteBonus(userId, request), callback);
    }

    public ApiCall playGame(String userId, final ApiCallback<PlayClassicChestResponse> callback) {
        final PlayClassicChestRequest request = new PlayClassicChestRequest();
        request.action = "play_game";
        request.gameId.gameId = "ClassicChestForTime"; // play this game
        return enqueue(service.playGame(userId, request), callback);
    }

    public ApiCall bindSocialAccountId(String userId, String socialAccountId, final ApiCallback<EmptyBaseResponse> callback) {
        final BindSocialAccountRequest request = new BindSocialAccountRequest();
        request.action = "bind_social_account_id";
        // querySocialAccountInfo sends the same request type to the same path; only the action and
        // the response type differ.
        request.socialAccountId = socialAccountId;
        return enqueue(service.bindSocialAccountId(userId, request), callback);
    }

    public ApiCall querySocialAccountInfo(String userId, String socialAccountId, final ApiCallback<UserIdListResponse> callback) {
        final BindSocialAccountRequest request = new BindSocialAccountRequest();
        request.action = "query_social_account_info";
        request.socialAccountId = socialAccountId;
        return enqueue(service.querySocialAccountInfo(userId, request), callback);
    }
    /**
     * You can get the same information like the following url.
     * http://ip-api.com/json
     */
    public ApiCall getIpInfo(final ApiCallback<IpApiResponse> callback) {
        // A full address passed through @Url bypasses the base URL; wallet.iplookup.url can
        // replace it, and the empty key is still sent as key= in the query.
        return enqueue(service.getIpInfo(System.getProperty("wallet.iplookup.url", "http://ip-api.com/json"), ""), callback);
    }

    public ApiCall pushDeviceToken(String userId, String pushToken, final ApiCallback<EmptyResponse> callback) {
        final SavePushTokenRequest request = new SavePushTokenRequest();
        // Stored under the user's path with its own action, alongside update and the
        // social-account calls.
        request.action = "push_device_token";
        request.deviceToken = pushToken;
        return enqueue(service.pushDeviceToken(userId, request), callback);
    }

    /**
     * Passes a 2xx body to onSuccess, which Retrofit leaves null for 204 and 205. Any other status
     * yields an IfunApiError carrying that status, or 12307 when the error body cannot be read,
     * and the server's error text or the raw body. Failures without a response become 12306, or
     * 12308 for a JsonSyntaxException. With a null callback the request still runs and only the
     * "200" event is logged when a response arrives.
     */
    private <T> ApiCall enqueue(Call<T> retrofitCall, final ApiCallback<T> callback) {
        // Returned before the request completes, so callers can cancel it while pending.
        final ApiCall apiCall = new ApiCall(retrofitCall);
        retrofitCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Logged for every response that arrives, whatever its status, before the callback
                // is checked.
                Analytics.logApiEvent(call, "200");
                if (callback != null) {
                    if (response.isSuccessful()) {
                        callback.onSuccess((T) response.body(), apiCall);
                    } else {
                        response.code();
                        Log.e("IfunApi", "onResponseErr=" + response.errorBody());
                        final IfunApiError ifunApiError = new IfunApiError();
                        ifunApiError.setErrorCode(response.code());
                        String errorBody = "";
                        try {
                            errorBody = response.errorBody().string();
                            // Gson returns null for an empty body, so the raw text is used;
                            // {"error":"x"} gives "x".
                            ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                            if (errorResponse != null) {
                                ifunApiError.setServerMessage(errorResponse.error);
                            } else {
                                ifunApiError.setServerMessage(errorBody);
                            }
                        } catch (IOException ioException) {
                            // The read-failure code replaces the HTTP status and resets the user
                            // message with it.
                            ifunApiError.setErrorCode(12307);
                        } catch (JsonSyntaxException parseException) {
                            // Non-JSON bodies, such as an HTML page, are passed on as raw text.
                            ifunApiError.setServerMessage(errorBody);
                        } finally {
                            // Runs after whichever branch above ran, so each failed status
                            // produces one onError with final fields.
                            callback.onError(ifunApiError, apiCall);
                            Analytics.logApiEvent(call, "IO_EXCEPTION_ERROR_CODE");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    // Cancellation, transport errors and exceptions from converting a body land
                    // here.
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

}
