/*
 * Loads the user's offer quests from the offer-wall API, trims and adjusts the list against the
 * apps installed on the device, and keeps it in the field offers for the rest of the screen.
 * loadOffers must run first; claimReward, findOffer, getOffers and getProcessingCount all read or
 * change the list it stores. Install-status changes and claimed rewards are written back through
 * AppPreferences and announced on the EventBus as Flag or Result events. openOffer resolves an
 * offer's click URL in an off-screen WebView until it redirects to a Play Store link, with a
 * 60-second timeout that shares the stopped flag with stopLoading.
 */
package gift.wallet.modules.offerquest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.R;
import gift.wallet.device.AppInstallUtil;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.result.Flag;
import gift.wallet.modules.result.Result;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.OfferWallApi;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.modules.ifunapi.response.BaseResponse;
import gift.wallet.modules.ifunapi.response.OfferQuestResponse;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OfferQuestController {
    /**
     * Current quest list. It is replaced on each successful load, can be a subList view of the
     * server list, and becomes null when the response carries no list.
     */
    private List<OfferQuestBean> offers = new ArrayList<>();
    /**
     * Shared by the WebView client, the timeout runnable and stopLoading. Once it is true, the
     * pending timeout logs success instead of showing the error dialog.
     */
    private boolean stopped = false;
    private WebView webView;
    private int ownUploadCount;

    public void loadOffers(final Context context, final OfferQuestCallback callback) {
        // Reset before counting so that repeated loads do not add up. The count sets the list cap
        // below.
        this.ownUploadCount = 0;
        OfferWallApi.getInstance().getOfferQuests(UserPreferences.getInstance().getUserId(), new ApiCallback<OfferQuestResponse>() {
            @Override
            public void onSuccess(OfferQuestResponse response, ApiCall apiCall) {
                final List<OfferQuestBean> infos = response.offerQuestList;
                // infos keeps the full server list so the entries past the cap can later stand in
                // for offers that are already installed.
                offers = infos;
                if (offers != null) {
                    for (OfferQuestBean bean : offers) {
                        if ("OWNUPLOAD_ANDROID".equals(bean.source)) {
                            ownUploadCount++;
                        }
                    }
                    // The list is capped at every own-upload offer plus three others. For example,
                    // with 2 own uploads and 10 offers, positions 0 to 4 are kept and positions 5
                    // to 9 form the replacement pool.
                    if (offers.size() > ownUploadCount + 3) {
                        offers = offers.subList(0, ownUploadCount + 3);
                    }

                    // Offers still marked NONE whose app is already installed are replaced
                    // from the rest of the list, or dropped if nothing is left.
                    Iterator<OfferQuestBean> iterator = offers.iterator();
                    int index = 0;
                    List<OfferQuestBean> tempBeans = new ArrayList<>();
                    while (iterator.hasNext()) {
                        OfferQuestBean bean = iterator.next();
                        // NONE means the server has not yet recorded an install. If the app is on
                        // the device anyway, the offer cannot be completed, so it is swapped out.
                        if ("NONE".equals(bean.installed) && AppInstallUtil.isAppInstalled(context, bean.appId)) {
                            boolean found = false;
                            // Only the pool past the cap is searched, and tempBeans stops one pool
                            // entry from filling two slots. If the list was never capped the pool
                            // is empty, so every such offer is removed.
                            for (int i = ownUploadCount + 3; i < infos.size(); i++) {
                                if (!tempBeans.contains(infos.get(i)) && !AppInstallUtil.isAppInstalled(context, infos.get(i).appId)) {
                                    tempBeans.add(infos.get(i));
                                    // When offers is a subList view, set writes through to the
                                    // same index in infos. Pool entries lie past the cap, so they
                                    // are not disturbed.
                                    offers.set(index, infos.get(i));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                iterator.remove();
                            }
                        }
                        index += 1;
                    }


                    // Brings the server's install status in line with the device. The two checks
                    // both read the status before any report returns, so at most one report is
                    // sent per item.
                    for (final OfferQuestBean item : offers) {
                        if (item != null && item.installed != null) {
                            if (item.installed.equals("UNINSTALL") && AppInstallUtil.isAppInstalled(context, item.appId)) {
                                OfferWallApi.getInstance().reportInstallStatus(
                                        UserPreferences.getInstance().getUserId(),
                                        item, "INSTALL", new ApiCallback<BaseResponse>() {
                                            @Override
                                            public void onSuccess(BaseResponse response, ApiCall apiCall) {
                                                // The local status changes only on a "200" code. The
                                                // whole list is then saved again and a Flag tells
                                                // listeners to refresh; report errors are ignored.
                                                if (response.code.equals("200")) {
                                                    item.installed = "INSTALL";
                                                    AppPreferences.getInstance().setOfferQuestApps(offers);
                                                    EventBus.getDefault().post(new Flag());
                                                }
                                            }

                                            @Override
                                            public void onError(IfunApiError error, ApiCall apiCall) {

                                            }
                                        }
                                );
                            }
                            if (item.installed.equals("INSTALL") && !AppInstallUtil.isAppInstalled(context, item.appId)) {
                                OfferWallApi.getInstance().reportInstallStatus(
                                        UserPreferences.getInstance().getUserId(),
                                        item, "UNINSTALL", new ApiCallback<BaseResponse>() {
                                            @Override
                                            public void onSuccess(BaseResponse response, ApiCall apiCall) {
                                                if (response.code.equals("200")) {
                                                    item.installed = "UNINSTALL";
                                                    AppPreferences.getInstance().setOfferQuestApps(offers);
                                                    EventBus.getDefault().post(new Flag());
                                                }
                                            }

                                            @Override
                                            public void onError(IfunApiError error, ApiCall apiCall) {

                                            }
                                        }
                                );
                            }
                        }
                    }

                    // Saved here straight away; later successful reports save the list again.
                    AppPreferences.getInstance().setOfferQuestApps(offers);

                    // Sorting uses OfferQuestBean's natural ordering, which it must define for
                    // this call to compile.
                    Collections.sort(offers);
                    // Runs only when the response had a list. With a null list neither the
                    // callback nor a Flag is posted.
                    callback.onComplete();
                }

            }

            @Override
            public void onError(IfunApiError error, ApiCall apiCall) {
                // On failure no callback is made; listeners get Flag(true) instead.
                EventBus.getDefault().post(new Flag(true));
            }
        });
    }

    /**
     * Claims today's reward for one quest. On a "200" code the coins are credited locally, the
     * stored list is updated, and Result and Flag events are posted.
     */
    public void claimReward(final OfferQuestBean offer) {
        OfferWallApi.getInstance().claimDailyReward(UserPreferences.getInstance().getUserId(), offer.bundleId, offer.offerId, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, ApiCall apiCall) {
                if (response.code.equals("200")) {
                    Analytics.logEvent("offerQuest", "daily_reward", String.valueOf(offer.currentDay));
                    Analytics.logEvent("offerQuest", "daily_reward_status", "success");
                    int coins = UserPreferences.getInstance().getCoins();
                    // Local balance gains the offer's coins for the current day, with no server
                    // value read back.
                    UserPreferences.getInstance().setCoins(coins + offer.currentCoins);

                    if (offers != null) {
                        // A claim on the last day ends the quest. For example, currentDay 7 with
                        // total 7 removes the offer from the list before it is saved.
                        if (offer.currentDay == offer.total) {
                            offers.remove(offer);
                        }
                        for (OfferQuestBean item : offers) {
                            // Any entries that share the offerId are marked as paid today. The
                            // isEmpty check skips entries that have no id.
                            if (!TextUtils.isEmpty(item.offerId) && item.offerId.equals(offer.offerId)) {

                                item.isTodayAddCoins = true;

                            }
                        }

                        AppPreferences.getInstance().setOfferQuestApps(offers);
                    }
                    EventBus.getDefault().post(new Result(Result.Status.SUCCESS, offer.currentCoins, ""));
                    EventBus.getDefault().post(new Flag());
                    // The open-other-app timer is reset after any server reply, success or not,
                    // but not on a network error.
                    AppPreferences.getInstance().setNewGameWallOpenOtherAppTime(-1);
                } else {
                    EventBus.getDefault().post(new Result(Result.Status.FAIL, 0, response.message));
                    AppPreferences.getInstance().setNewGameWallOpenOtherAppTime(-1);
                }

            }

            @Override
            public void onError(IfunApiError error, ApiCall apiCall) {
                Analytics.logEvent("offerQuest", "daily_reward_status", "fail");
                EventBus.getDefault().post(new Result(Result.Status.FAIL, 0, error.getUserMessage()));
            }
        });
    }

    /**
     * Returns the live list itself, so callers' changes affect the controller. When no list is
     * held, a new empty list is returned.
     */
    public List<OfferQuestBean> getOffers() {
        if (offers == null) {
            return new ArrayList<>();
        }
        return offers;
    }

    /**
     * Opens an installed offer's app directly. Otherwise it loads the click URL in a hidden
     * WebView and hands the first Play Store link it reaches to the market app.
     */
    public void openOffer(final Context context, final OfferQuestBean bean) {
        if (bean != null && context != null) {
            if ("INSTALL".equals(bean.installed)) {
                AppInstallUtil.openApp(context, bean.appId);
                return;
            }
            if (TextUtils.isEmpty(bean.clickUrl)) {
                return;
            }
            Analytics.logEvent("offerQuest", "click", "earnCoinsButton");
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.opening_google_play));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // Cleared for each new attempt so the timeout below judges only this one.
            stopped = false;
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean result;
                    // Store links are handled here, not loaded. The WebView stops, the progress
                    // dialog closes and stopped marks the attempt as successful.
                    if (url.startsWith("market://details?")) {
                        result = true;
                        dismissProgress((Activity) context, dialog);
                        stopped = true;
                        AppInstallUtil.openMarketUrl(context, url);
                    } else if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
                        result = true;
                        dismissProgress((Activity) context, dialog);
                        String packageName = url.substring("https://play.google.com/store/apps/details?id=".length());
                        stopped = true;
                        AppInstallUtil.openMarketUrl(context, "market://details?id=" + packageName);
                    } else {
                        // Any other URL, such as a tracking redirect, falls through to the default
                        // handling so the WebView keeps following the chain.
                        result = super.shouldOverrideUrlLoading(view, url);
                    }
                    return result;
                }
            });
            String user_id = UserPreferences.getInstance().getUserId();
            String gaid = AppPreferences.getInstance().getGoogleAdvertiseId();
            // The click URL template is filled in with the user id and the advertising id.
            String str = bean.clickUrl.replace("<user_id>", user_id).replace("<gaid>", gaid);
            webView.loadUrl(str);
            // new Handler() binds to the calling thread's Looper, so openOffer must be called on a
            // thread that has one. After 60 s the outcome is logged, the error dialog is shown if
            // no store link was reached, and loading stops in every case.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        Analytics.logEvent("offerQuest", "open_google_play", "fail");
                        stopped = true;
                        showPlayStoreError((Activity) context);
                    } else {
                        Analytics.logEvent("offerQuest", "open_google_play", "success");
                    }
                    webView.stopLoading();
                    dismissProgress((Activity) context, dialog);
                }
            }, 60000);
        }
    }

    public OfferQuestBean findOffer(String appId) {
        if (offers != null) {
            for (OfferQuestBean offer : offers) {
                if (offer.appId.equals(appId)) {
                    return offer;
                }
            }
        }
        return null;
    }

    /**
     * Dismissing a dialog whose activity is finishing or destroyed can throw. Activity.isDestroyed
     * exists only from API 17, so older versions check isFinishing alone.
     */
    private void dismissProgress(Activity activity, ProgressDialog progressDialog) {
        if (progressDialog == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isDestroyed()) {
                progressDialog.dismiss();
            }
        } else {
            progressDialog.dismiss();
        }
    }

    private void showPlayStoreError(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is shown only while the activity is still alive.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.open_google_play_error)
                .setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Marks the attempt as stopped, so the pending timeout logs success and shows no error. Later
     * calls return early until openOffer clears the flag.
     */
    public void stopLoading() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * A null or empty list is ignored, so the current offers are kept.
     */
    public void setOffers(List<OfferQuestBean> offers) {
        if (offers != null && offers.size() > 0) {
            this.offers = offers;
        }
    }

    /**
     * Quests under way: installed ones (a finished quest leaves the list on its last claim) and
     * DuApps offers waiting for their install.
     */
    public int getProcessingCount() {
        int count = 0;
        // getOffers makes this safe to call before any load, and it then returns 0.
        for (OfferQuestBean offer : getOffers()) {
            if ("INSTALL".equals(offer.installed) || offer.offerType == OfferQuestBean.OfferType.DUAPP) {
                count++;
            }
        }
        return count;
    }

    /**
     * Taken from the most recent successful load; it is 0 before any response arrives.
     */
    public int getOwnUploadCount() {
        return ownUploadCount;
    }
}
