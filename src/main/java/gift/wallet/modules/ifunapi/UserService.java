/*
 * Declares the accounts server's endpoints as Retrofit calls whose JSON bodies and responses Gson
 * converts; UserApiClient builds the bodies and enqueues each call. Several methods share a path,
 * four posting to /bonus/{userId} and four to /user/{userId}, with only their body and response
 * types differing, so the request content, such as the action field, is what sets them apart.
 */
package gift.wallet.modules.ifunapi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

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

public interface UserService {

    @POST("/user/signupandlogin")
    Call<AppInitResponse> signUpAndLogin(@Body LoginRequest loginRequest);

    @GET("/user/{userId}")
    Call<UserResponse> getUser(@Path("userId") String userId);

    /**
     * Fetches the first page; getBalancePage adds an offset query for later pages on the same
     * path.
     */
    @GET("/balance/{userId}")
    Call<FetchBalanceResponse> getBalance(@Path("userId") String userId, @Query("count") int count);

    @GET("/balance/{userId}")
    Call<FetchBalanceResponse> getBalancePage(@Path("userId") String userId,
                                                      @Query("count") int count, @Query("offset") int offset);

    /**
     * Fetching cards is a POST, with the action and country in the body.
     */
    @POST("/card/{userId}")
    Call<FetchCardsResponse> queryAvailableCards(@Path("userId") String userId, @Body FetchCardsRequest fetchCardsRequest);

    /**
     * Each bonus method posts its own request type; UserApiClient fills its type or action to set
     * the kind of bonus.
     */
    @POST("/bonus/{userId}")
    Call<BonusResponse> submitInviteBonus(@Path("userId") String userId, @Body GetInviteBonusRequest request);

    @POST("/bonus/{userId}")
    Call<BonusResponse> submitLockScreenBonus(@Path("userId") String userId, @Body GetLockScreenBonusRequest request);

    @POST("/bonus/{userId}")
    Call<BonusResponse> submitRateBonus(@Path("userId") String userId, @Body GetRateBonusRequest request);

    @POST("/bonus/{userId}")
    Call<BonusResponse> submitSocialFollowBonus(@Path("userId") String userId, @Body GetSocialBonusRequest request);

    /**
     * Shares /game/{userId} with getReward; the chest and lucky-spin bodies carry different game
     * ids.
     */
    @POST("/game/{userId}")
    Call<PlayClassicChestResponse> playGame(@Path("userId") String userId, @Body PlayClassicChestRequest request);

    @POST("/game/{userId}")
    Call<PlayClassicLuckySpinResponse> getReward(@Path("userId") String userId, @Body PlayClassicLuckySpinRequest request);

    /**
     * Redeeming posts to the /order path that getOrders reads with GET.
     */
    @POST("/order/{userId}")
    Call<RedeemResponse> redeemCard(@Path("userId") String userId, @Body RedeemRequest request);

    /**
     * Posts to the same /user path as bindSocialAccountId, updateUser and querySocialAccountInfo.
     */
    @POST("/user/{userId}")
    Call<EmptyResponse> pushDeviceToken(@Path("userId") String userId, @Body SavePushTokenRequest request);

    @POST("/user/{userId}")
    Call<EmptyBaseResponse> bindSocialAccountId(@Path("userId") String userId, @Body BindSocialAccountRequest request);

    @POST("/user/{userId}")
    Call<UpdateUserResponse> updateUser(@Path("userId") String userId, @Body UpdateUserRequest request);

    @GET
    Call<IpApiResponse> getIpInfo(@Url String url, @Query("key") String key);

    /**
     * Only a count is sent; there is no offset variant as there is for balance.
     */
    @GET("/order/{userId}")
    Call<FetchOrdersResponse> getOrders(@Path("userId") String userId, @Query("count") int count);

    @POST("/user/{userId}")
    Call<UserIdListResponse> querySocialAccountInfo(@Path("userId") String userId, @Body BindSocialAccountRequest request);
}
