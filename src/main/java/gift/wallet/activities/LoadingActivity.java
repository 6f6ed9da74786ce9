/*
 * Runs the startup sequence behind a spinning icon: remote config is fetched, then the advertising
 * id, then a sign-up/login call, and finally the wallet screen opens. Each step starts the next
 * from its callback, so the chain runs strictly in order and WalletActivity only opens after login
 * succeeds. When Play services are available, a remote config failure shows an error dialog whose
 * retry restarts that step; a login failure does the same. A failed advertising-id lookup does not
 * stop the chain; it continues with a null id. Before leaving, the DUAPP native placement ids
 * found in remote config are gathered into a JSON string that is handed to the ad SDK.
 */
package gift.wallet.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.callback.AuthCallback;
import gift.wallet.callback.RetryCallback;
import gift.wallet.device.DialogUtils;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.nativead.NativeAdManager;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.EnableConfig;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.request.LoginRequest;
import gift.wallet.modules.ifunapi.response.AppInitResponse;
import gift.wallet.modules.ifunapi.response.IpApiResponse;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends AppCompatActivity {
    private ImageView loadingIcon;
    /**
     * Rotates loadingIcon with no end; kept in a field so onDestroy can cancel it.
     */
    private ObjectAnimator rotateAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_fade_in, 0);
        setContentView(R.layout.activity_loading);
        // bindViews must run before startRotation, because the animator targets loadingIcon and
        // would get a null view otherwise.
        bindViews();
        startRotation();
        // handleIntent starts the asynchronous config chain, so the deep-link call below runs at
        // once rather than after the chain finishes.
        handleIntent();
        sendDeepLinkData2();
    }

    private void sendDeepLinkData2() {
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
    }

    protected void bindViews() {
        loadingIcon = (ImageView) findViewById(R.id.loading_refresh_iv);
    }

    protected void handleIntent() {
        boolean isFromPush = getIntent().getBooleanExtra("upush", false);
        if (isFromPush) {
        }
        // The config chain starts whether or not the activity was opened from a push.
        loadRemoteConfig();
    }

    private void startRotation() {
        // One full turn, from 0 to 360 degrees, every 500 ms at constant speed, repeated until
        // cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f);
        rotateAnimator.setDuration(500);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    private void loadRemoteConfig() {
        // With Play services the flow waits for the config result; the failure dialog's retry
        // calls this method again, which also repeats the Play services check.
        if(isPlayServicesAvailable()){
            RemoteConfigManager.getInstance().fetchConfig(this, new RemoteConfigManager.FetchListener() {
                @Override
                public void onFetchSuccess() {
                    Log.d("LoadingActivity", "initFirebaseRConfig onConfigLoaded");
                    fetchAdvertisingId();
                }

                @Override
                public void onFetchFailure() {
                    IfunApiError error = new IfunApiError();
                    error.setErrorCode(12311);
                    error.setServerMessage(getString(R.string.remote_config_load_error));
                    DialogUtils.showErrorDialog(LoadingActivity.this, error, new RetryCallback() {
                        @Override
                        public void onRetry() {
                            loadRemoteConfig();
                        }
                    });
                }
            });
        }else{
            // Without Play services the fetch is fired with no listener and the flow moves on at
            // once, without waiting for its result.
            RemoteConfigManager.getInstance().fetchConfig(this, null);
            fetchAdvertisingId();
        }

    }

    private void fetchAdvertisingId() {
        // Every callback ends in requestAppConfig, so the chain always goes on; only onResult
        // passes a real id, while the three error paths and onSuccess pass null.
        DeviceInfo2.fetchAdvertisingId(new AuthCallback() {
            @Override
            public void onIoError(IOException e) {
                requestAppConfig(null);
            }

            @Override
            public void onServicesRepairable(GooglePlayServicesRepairableException e) {
                requestAppConfig(null);
            }

            @Override
            public void onServicesUnavailable(GooglePlayServicesNotAvailableException e) {
                requestAppConfig(null);
            }

            @Override
            public void onResult(String advertisingId, boolean rewarded) {
                requestAppConfig(advertisingId);
                // The id is stored after the request has started; the request uses its argument,
                // not this stored value.
                AppPreferences.getInstance().setGoogleAdvertiseId(advertisingId);
            }

            @Override
            public void onSuccess() {
                requestAppConfig(null);
            }
        });
    }

    /**
     * Any result other than SUCCESS, for example one asking the user to update Play services,
     * counts as unavailable.
     */
    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        return resultCode == ConnectionResult.SUCCESS;
    }

    private void requestAppConfig(final String advertisingId) {
        final LoginRequest request = LoginRequest.create();
        // A null advertisingId goes into the request unchanged.
        request.deviceInfo.advertiseId = advertisingId;
        UserApiClient.getInstance().signUpAndLogin(request, new ApiCallback<AppInitResponse>() {
            @Override
            public void onSuccess(AppInitResponse response, ApiCall call) {
                // The login response is saved before any branching, so it is stored on every path
                // that reaches the wallet.
                UserPreferences.getInstance().saveLoginResponse(response);
                // The IP lookup happens only when this config exists and is enabled; otherwise
                // redeem is shown without checking the region.
                EnableConfig readLocalIpToUser = RemoteConfigManager.getInstance().getJudgeCaliforniaIpConfig();
                if(readLocalIpToUser!=null&&readLocalIpToUser.enabled){
                    UserApiClient.getInstance().getIpInfo(new ApiCallback<IpApiResponse>() {
                        @Override
                        public void onSuccess(IpApiResponse ipApiResponse, ApiCall call) {
                            com.orhanobut.logger.Logger.t("dev").d((Object) ("ipApi: "+ipApiResponse.toString()));
                            // Redeem stays hidden for California IPs and for users of type "l"
                            if("California".equals(ipApiResponse.getRegionName())||(response!=null&&"l".equals(response.fullyUserInfo.ut))){
                                AppPreferences.getInstance().setShowRedeem(false);
                            }else{
                                AppPreferences.getInstance().setShowRedeem(true);
                            }
                            openWalletActivity();
                        }

                        @Override
                        public void onError(IfunApiError error, ApiCall call) {

                            // If the IP lookup fails, the stored redeem flag keeps its previous
                            // value and the wallet opens anyway.
                            openWalletActivity();
                        }
                    });
                }else{
                    AppPreferences.getInstance().setShowRedeem(true);
                    openWalletActivity();
                }



            }

            @Override
            public void onError(IfunApiError error, ApiCall call) {
                // The retry reuses the same advertisingId rather than looking it up again.
                DialogUtils.showErrorDialog(LoadingActivity.this, error, new RetryCallback() {
                    @Override
                    public void onRetry() {
                        requestAppConfig(advertisingId);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with the page end in onPause, so each visible period is counted
        // once.
        MobclickAgent.onPageStart("LoadingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoadingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the animator repeats forever, it is cancelled explicitly when the activity is
        // destroyed.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    private void openWalletActivity() {
        // Initializes the ad SDK with all configured DUAPP native placement ids
        com.duapps.ad.base.a_2.a(getApplication(), buildNativePidJson(collectPlacementIds()));
        startActivity(new Intent(LoadingActivity.this, WalletActivity.class));
        // finish() takes the loading screen off the back stack, so pressing back in the wallet
        // does not return here.
        finish();
    }

    /**
     * Wraps each id in an object under "native"; for ids ["x","y"] the result is
     * {"native":[{"pid":"x"},{"pid":"y"}]}, and an empty list gives {"native":[]}.
     */
    private String buildNativePidJson(List<String> pid) {
        JsonObject json = new JsonObject();
        JsonArray array = new JsonArray();
        for (String id : pid) {
            JsonObject obj = new JsonObject();
            obj.addProperty("pid", id);
            array.add(obj);
        }
        json.add("native", array);
        return json.toString();
    }

    private List<String> collectPlacementIds() {
        List<String> result = new ArrayList<>();
        // Each of the six single configs adds its DUAPP placement id only when both the config and
        // its DUAPP entry are non-null; ids are added in this fixed order and are not
        // deduplicated.
        if (RemoteConfigManager.getInstance().getTaskCarouselNativeAd() != null &&
                RemoteConfigManager.getInstance().getTaskCarouselNativeAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP) != null) {
            result.add(RemoteConfigManager.getInstance().getTaskCarouselNativeAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP).placementId);
        }
        if (RemoteConfigManager.getInstance().getTaskOfferWallListNativeAd() != null &&
                RemoteConfigManager.getInstance().getTaskOfferWallListNativeAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP) != null) {
            result.add(RemoteConfigManager.getInstance().getTaskOfferWallListNativeAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP).placementId);
        }
        if (RemoteConfigManager.getInstance().getTaskOfferWallEndNativeAd() != null &&
                RemoteConfigManager.getInstance().getTaskOfferWallEndNativeAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP) != null) {
            result.add(RemoteConfigManager.getInstance().getTaskOfferWallEndNativeAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP).placementId);
        }
        if (RemoteConfigManager.getInstance().getGameCoolDownNativeAd() != null &&
                RemoteConfigManager.getInstance().getGameCoolDownNativeAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP) != null) {
            result.add(RemoteConfigManager.getInstance().getGameCoolDownNativeAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP).placementId);
        }

        if (RemoteConfigManager.getInstance().getLockScreenAd() != null &&
                RemoteConfigManager.getInstance().getLockScreenAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP) != null) {
            result.add(RemoteConfigManager.getInstance().getLockScreenAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP).placementId);
        }

        if (RemoteConfigManager.getInstance().getLockScreenNotificationAd() != null &&
                RemoteConfigManager.getInstance().getLockScreenNotificationAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP) != null) {
            result.add(RemoteConfigManager.getInstance().getLockScreenNotificationAd().getNativeAd(NativeAdManager.AdNetwork.DUAPP).placementId);
        }

        // Unlike the checks above, the gallery config and its adSandwichList are used without a
        // null check, so they must be present here; entries that are null or have no DUAPP ad are
        // skipped.
        for (NativeAdsConfig config : RemoteConfigManager.getInstance().getRewardGoalGalleryConfig().adSandwichList) {
            if (config != null && config.getNativeAd(NativeAdManager.AdNetwork.DUAPP) != null) {
                result.add(config.getNativeAd(NativeAdManager.AdNetwork.DUAPP).placementId);
            }
        }

        return result;
    }

}
