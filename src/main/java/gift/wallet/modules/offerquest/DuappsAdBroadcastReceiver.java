/*
 * Handles install broadcasts from the DU incentive-ad SDK. An ad's rank is matched back to an
 * offer that was about to be installed, and that offer is reported to the server. The flow runs
 * only while the DU offer-quest config is enabled. It looks up the pending offer by rank in the
 * to-install list, confirms the package is really on the device, and uploads the offer to obtain a
 * server offerId. After converting the offer to NORMAL it reports INSTALL. On success it persists
 * the list, removes the app from the to-install list, posts Flag(true) and schedules a delayed
 * reward claim.
 */
package gift.wallet.modules.offerquest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import gift.wallet.device.AppInstallUtil;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.BonusConfig;
import gift.wallet.modules.result.Flag;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.OfferWallApi;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.modules.ifunapi.response.BaseResponse;
import gift.wallet.modules.ifunapi.response.OfferIdResponse;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * receive incentive ad install success broadcast
 */

public class DuappsAdBroadcastReceiver extends BroadcastReceiver {

    /**
     * Instance state: when no rank matches, this keeps whatever value an earlier broadcast on the
     * same instance set.
     */
    private String pendingAppId = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BonusConfig config = RemoteConfigManager.getInstance().getDuappOfferQuestConfig();
        if (action != null && action.equals("com.duapps.ad.ACTION_INSTALL")
                && config != null && config.enabled) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Defaults to -1 when the extra is missing.
                int rank = extras.getInt("ad_inct_rank" ,-1);
                List<OfferQuestBean> abandonedOffers = AppPreferences.getInstance().getToInstallOfferQuestApps();
                // Searches from the end of the list, so when ranks repeat the last matching entry
                // wins. A null list starts at -1 and skips the loop.
                for(int i = abandonedOffers == null ? -1 : abandonedOffers.size()-1; i >= 0; i--) {
                    OfferQuestBean offer = abandonedOffers.get(i);
                    if (rank == offer.rank) {
                        pendingAppId = offer.appId;
                        break;
                    }
                }

                final List<OfferQuestBean> offers = AppPreferences.getInstance().getOfferQuestApps();
                if(offers == null) return;
                for (final OfferQuestBean offer : offers) {
                    if (offer.offerType == OfferQuestBean.OfferType.DUAPP && offer.appId.equals(pendingAppId)) {

                        // Stops entirely when the package is not actually present, so the server
                        // never gets a report for an app that is not installed.
                        if (!isPackageInstalled(context, offer.appId)) return;

                        AppInstallUtil.markAsInstalled(context, offer.appId);

                        // Two calls run in sequence: the upload supplies the offerId that the
                        // install report needs. If the upload fails, nothing is reported and the
                        // offer stays DUAPP.
                        OfferWallApi.getInstance().uploadOffer(offer, new ApiCallback<OfferIdResponse>() {
                            @Override
                            public void onSuccess(OfferIdResponse response, ApiCall call) {
                                Analytics.logEvent("offerQuest", "upload_offer", "success");

                                offer.offerId = response.offerId;
                                // After conversion, AppInstallReceiver stops skipping this offer,
                                // so a later uninstall of it is handled there.
                                offer.offerType = OfferQuestBean.OfferType.NORMAL;
                                OfferWallApi.getInstance().installGameWall(UserPreferences.getInstance().getUserId(), offer, "INSTALL",
                                        new ApiCallback<BaseResponse>() {
                                            @Override
                                            public void onSuccess(BaseResponse response, ApiCall call) {
                                                Analytics.logEvent("offerQuest", "install_report", "success");

                                                offer.installed = "INSTALL";
                                                AppPreferences.getInstance().setOfferQuestApps(offers);
                                                // Taking the app off the to-install list keeps its
                                                // rank from matching on a later broadcast.
                                                AppPreferences.getInstance().removeToInstallOfferQuestApp(offer.appId);
                                                OfferQuestManager2.getInstance().setOffers(offers);
                                                EventBus.getDefault().post(new Flag(true));

                                                scheduleRefresh(offer);


                                            }

                                            @Override
                                            public void onError(IfunApiError error, ApiCall call) {
                                                Analytics.logEvent("offerQuest", "install_report", "fail");

                                            }
                                        });
                            }

                            @Override
                            public void onError(IfunApiError error, ApiCall call) {
                                Analytics.logEvent("offerQuest", "upload_offer", "fail");

                            }
                        });
                        return;
                    }

                }
            }
        }
    }

    /**
     * Null or empty names count as not installed. NameNotFoundException from the package manager
     * means the package is absent.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same delay rule as in AppInstallReceiver: 30000 ms unless the config supplies delayMillis.
     */
    private void scheduleRefresh(final OfferQuestBean offer) {
        BonusConfig config = RemoteConfigManager.getInstance().getDuappOfferQuestConfig();
        long duration = 30000L; //in milli-seconds
        if(config != null) duration = config.delayMillis;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OfferQuestManager2.getInstance().claimReward(offer);
            }
        }, duration);
    }
}
