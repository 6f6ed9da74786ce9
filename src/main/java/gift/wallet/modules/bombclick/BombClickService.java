package gift.wallet.modules.bombclick;

import gift.wallet.modules.bombclick.request.BombClickRequest;
import gift.wallet.modules.bombclick.response.BombClickIOSResponse;
import gift.wallet.modules.bombclick.response.BombClickResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BombClickService {

    @POST("/cr_offer")
    Call<BombClickResponse> pullCrOffer(@Body BombClickRequest request);

    @POST("/ios_cr_offer")
    Call<BombClickIOSResponse> pullIOSCrOffer(@Body BombClickRequest request);
}
