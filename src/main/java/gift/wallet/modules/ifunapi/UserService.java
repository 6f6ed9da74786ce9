package gift.wallet.modules.ifunapi;

import f.c.o;
import f.c.s;
import f.c.t;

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

    @o(a = "/user/signupandlogin")
    f.b_2<AppInitResponse> signUpAndLogin(@f.c.a_2 LoginRequest loginRequest);

    @f.c.f_2(a = "/user/{userId}")
    f.b_2<UserResponse> getUser(@s(a = "userId") String userId);

    @f.c.f_2(a = "/balance/{userId}")
    f.b_2<FetchBalanceResponse> getBalance(@s(a = "userId") String userId, @t(a = "count") int count);

    @f.c.f_2(a = "/balance/{userId}")
    f.b_2<FetchBalanceResponse> getBalancePage(@s(a = "userId") String userId,
                                                      @t(a = "count") int count, @t(a = "offset") int offset);

    @o(a = "/card/{userId}")
    f.b_2<FetchCardsResponse> queryAvailableCards(@s(a = "userId") String userId, @f.c.a_2 FetchCardsRequest fetchCardsRequest);

    @o(a = "/bonus/{userId}")
    f.b_2<BonusResponse> submitInviteBonus(@s(a = "userId") String userId, @f.c.a_2 GetInviteBonusRequest request);

    @o(a = "/bonus/{userId}")
    f.b_2<BonusResponse> submitLockScreenBonus(@s(a = "userId") String userId, @f.c.a_2 GetLockScreenBonusRequest request);

    @o(a = "/bonus/{userId}")
    f.b_2<BonusResponse> submitRateBonus(@s(a = "userId") String userId, @f.c.a_2 GetRateBonusRequest request);

    @o(a = "/bonus/{userId}")
    f.b_2<BonusResponse> submitSocialFollowBonus(@s(a = "userId") String userId, @f.c.a_2 GetSocialBonusRequest request);

    @o(a = "/game/{userId}")
    f.b_2<PlayClassicChestResponse> playGame(@s(a = "userId") String userId, @f.c.a_2 PlayClassicChestRequest request);

    @o(a = "/game/{userId}")
    f.b_2<PlayClassicLuckySpinResponse> getReward(@s(a = "userId") String userId, @f.c.a_2 PlayClassicLuckySpinRequest request);

    @o(a = "/order/{userId}")
    f.b_2<RedeemResponse> redeemCard(@s(a = "userId") String userId, @f.c.a_2 RedeemRequest request);

    @o(a = "/user/{userId}")
    f.b_2<EmptyResponse> pushDeviceToken(@s(a = "userId") String userId, @f.c.a_2 SavePushTokenRequest request);

    @o(a = "/user/{userId}")
    f.b_2<EmptyBaseResponse> bindSocialAccountId(@s(a = "userId") String userId, @f.c.a_2 BindSocialAccountRequest request);

    @o(a = "/user/{userId}")
    f.b_2<UpdateUserResponse> updateUser(@s(a = "userId") String userId, @f.c.a_2 UpdateUserRequest request);

    @f.c.f_2(a = "http://ip-api.com/json")
    f.b_2<IpApiResponse> getIpInfo(@t(a = "key") String key);

    @f.c.f_2(a = "/order/{userId}")
    f.b_2<FetchOrdersResponse> getOrders(@s(a = "userId") String userId, @t(a = "count") int count);

    @o(a = "/user/{userId}")
    f.b_2<UserIdListResponse> querySocialAccountInfo(@s(a = "userId") String userId, @f.c.a_2 BindSocialAccountRequest request);
}
