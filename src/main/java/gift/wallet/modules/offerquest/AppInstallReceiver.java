/*
 * Reports installs and uninstalls of apps on the offer list to the offer-wall server and keeps the
 * stored list in sync. For each package broadcast it finds the first stored offer with the same
 * package id and sends INSTALL or UNINSTALL. On success it updates that offer's installed state,
 * persists the whole list, refreshes OfferQuestManager2 and posts a Flag event. A successful
 * install also schedules a delayed reward claim. Updates that replace an existing package are
 * ignored.
 */
package gift.wallet.modules.offerquest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A package update fires its own removed and added broadcasts with EXTRA_REPLACING set.
        // Without this check, an update would be reported as an uninstall followed by a reinstall.
        if(intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return;
        if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String packageName=intent.getData().getSchemeSpecificPart();
                final List<OfferQuestBean> offers = AppPreferences.getInstance().getOfferQuestApps();
                if(offers != null) {
                    for(final OfferQuestBean offer : offers) {
                        // Offers still of DUAPP type are skipped here; DuappsAdBroadcastReceiver
                        // reports their installs after converting them. The uninstall branch below
                        // has no such skip.
                        if(offer.offerType == OfferQuestBean.OfferType.DUAPP) continue;
                        if(offer.appId.equals(packageName)) {

                            // The device is marked as having the package before the server is
                            // told, so the local mark stays even if the report fails.
                            AppInstallUtil.markAsInstalled(context, packageName);

                            OfferWallApi.getInstance().installGameWall(UserPreferences.getInstance().getUserId(), offer, "INSTALL",
                                    new ApiCallback<BaseResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse response, ApiCall call) {
                                            Analytics.logEvent("offerQuest", "install_report", "success");

                                            // Changes the offer object inside the list read above,
                                            // then saves that whole list. Other offers are saved
                                            // exactly as they were read.
                                            offer.installed = "INSTALL";
                                            AppPreferences.getInstance().setOfferQuestApps(offers);
                                            OfferQuestManager2.getInstance().setOffers(offers);
                                            EventBus.getDefault().post(new Flag());

                                            scheduleRefresh(offer);

                                        }

                                        @Override
                                        public void onError(IfunApiError error, ApiCall call) {
                                            Analytics.logEvent("offerQuest", "install_report", "fail");

                                        }
                                    });

                            // Stops at the first offer with a matching appId, so a duplicate entry
                            // is never reported.
                            return;
                        }
                    }

                }

            }
        else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            String packageName=intent.getData().getSchemeSpecificPart();

                final List<OfferQuestBean> offers = AppPreferences.getInstance().getOfferQuestApps();
                if(offers != null) {
                    for(final OfferQuestBean offer : offers) {
                        if(offer.appId.equals(packageName)) {

                            OfferWallApi.getInstance().installGameWall(UserPreferences.getInstance().getUserId(), offer, "UNINSTALL",
                                    new ApiCallback<BaseResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse response, ApiCall call) {
                                            Analytics.logEvent("offerQuest", "uninstall_report", "success");

                                            // Unlike a successful install, an uninstall schedules
                                            // no reward claim.
                                            offer.installed = "UNINSTALL";
                                            AppPreferences.getInstance().setOfferQuestApps(offers);
                                            OfferQuestManager2.getInstance().setOffers(offers);
                                            EventBus.getDefault().post(new Flag());

                                        }

                                        @Override
                                        public void onError(IfunApiError error, ApiCall call) {
                                            Analytics.logEvent("offerQuest", "uninstall_report", "fail");

                                        }
                                    });
                            return;
                        }
                    }

                }

            }
    }

    /**
     * Waits 30000 ms by default, or config.delayMillis when the config exists, before claiming the
     * reward. The Handler binds to the looper of the thread that runs onReceive.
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
