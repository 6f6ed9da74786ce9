package gift.wallet.modules.bombclick;

import android.content.Context;
import android.util.Log;

import gift.wallet.modules.bombclick.http.BombClickHttpClient;
import gift.wallet.modules.bombclick.request.BombClickRequest;
import gift.wallet.modules.bombclick.response.BombClickIOSResponse;
import gift.wallet.modules.bombclick.response.BombClickResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Pulls the BombClick offer lists and logs them. The returned redirect links are neither opened
 * nor requested.
 */
public class BombClickApi {

    private static final String LOG_TAG = "BombClickApi";
    private static BombClickApi INSTANCE = new BombClickApi();
    private BombClickService service;

    public static BombClickApi getInstance() {
        return INSTANCE;
    }

    private BombClickApi() {
        super();
    }

    public void init(Context context) {
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("wallet.bombclick.url", "https://bombclick.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(BombClickHttpClient.getClient())
                .build()
                .create(BombClickService.class);
    }

    public void pullCrOffer() {
        if (service == null) {
            return;
        }
        service.pullCrOffer(new BombClickRequest()).enqueue(new Callback<BombClickResponse>() {
            @Override
            public void onResponse(Call<BombClickResponse> call, Response<BombClickResponse> response) {
                Log.d(LOG_TAG, "pullCrOffer: " + response.code() + " " + response.body());
            }

            @Override
            public void onFailure(Call<BombClickResponse> call, Throwable t) {
                Log.d(LOG_TAG, "pullCrOffer failed: " + t);
            }
        });
    }

    public void pullIOSCrOffer() {
        if (service == null) {
            return;
        }
        service.pullIOSCrOffer(new BombClickRequest()).enqueue(new Callback<BombClickIOSResponse>() {
            @Override
            public void onResponse(Call<BombClickIOSResponse> call, Response<BombClickIOSResponse> response) {
                Log.d(LOG_TAG, "pullIOSCrOffer: " + response.code() + " " + response.body());
            }

            @Override
            public void onFailure(Call<BombClickIOSResponse> call, Throwable t) {
                Log.d(LOG_TAG, "pullIOSCrOffer failed: " + t);
            }
        });
    }
}
