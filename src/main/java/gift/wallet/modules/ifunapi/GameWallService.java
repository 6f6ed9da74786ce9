/*
 * Declares the offer-wall server's endpoints as Retrofit calls, which OfferWallApi creates against
 * its base URL and enqueues. Paths beginning with a slash replace any path in the base URL,
 * keeping only its scheme and host.
 */
package gift.wallet.modules.ifunapi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import gift.wallet.modules.ifunapi.request.OfferQuestAdInfo;
import gift.wallet.modules.ifunapi.request.OfferQuestInstallRequest;
import gift.wallet.modules.ifunapi.response.BaseResponse;
import gift.wallet.modules.ifunapi.response.OfferIdResponse;
import gift.wallet.modules.ifunapi.response.OfferQuestResponse;
import gift.wallet.modules.ifunapi.response.PullGameWallResponse;

import java.util.Map;

public interface GameWallService {

    @POST("/users/android_gamewall_v2_install")
    Call<BaseResponse> installGameWall(@Body OfferQuestInstallRequest installInfo);

    @POST("/content/android_upload_offer")
    Call<OfferIdResponse> uploadOffer(@Body OfferQuestAdInfo adInfo);

    @GET("/ifun_pull/android_pull_data")
    Call<PullGameWallResponse> pullGameData(@Query("user_id") String userId);

    @GET("/ifun_pull/android_pull_data_v2")
    Call<OfferQuestResponse> pullGameDataV2(@QueryMap Map<String, String> paramMap);

    @GET
    Call<String> fetchUrl(@Url String urlString);

    /**
     * Each map entry becomes a query parameter; Retrofit refuses null values.
     */
    @GET("/users/android_increase_coins")
    Call<BaseResponse> increaseCoins(@QueryMap Map<String, String> paramMap);
}
