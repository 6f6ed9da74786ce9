package gift.wallet.modules.ifunapi;

import f.c.o;
import f.c.t;
import f.c.u;
import f.c.x;

import gift.wallet.modules.ifunapi.request.OfferQuestAdInfo;
import gift.wallet.modules.ifunapi.request.OfferQuestInstallRequest;
import gift.wallet.modules.ifunapi.response.BaseResponse;
import gift.wallet.modules.ifunapi.response.OfferIdResponse;
import gift.wallet.modules.ifunapi.response.OfferQuestResponse;
import gift.wallet.modules.ifunapi.response.PullGameWallResponse;

import java.util.Map;

public interface GameWallService {

    @o(a = "/users/android_gamewall_v2_install")
    f.b_2<BaseResponse> installGameWall(@f.c.a_2 OfferQuestInstallRequest installInfo);

    @o(a = "/content/android_upload_offer")
    f.b_2<OfferIdResponse> uploadOffer(@f.c.a_2 OfferQuestAdInfo adInfo);

    @f.c.f_2(a = "/ifun_pull/android_pull_data")
    f.b_2<PullGameWallResponse> pullGameData(@t(a = "user_id") String userId);

    @f.c.f_2(a = "/ifun_pull/android_pull_data_v2")
    f.b_2<OfferQuestResponse> pullGameDataV2(@u Map<String, String> paramMap);

    @f.c.f_2
    f.b_2<String> fetchUrl(@x String urlString);

    @f.c.f_2(a = "/users/android_increase_coins")
    f.b_2<BaseResponse> increaseCoins(@u Map<String, String> paramMap);
}
