/*
 * Shows one game offer, looked up by a key from the intent, with its icon, total coins and a
 * three-step daily progress guide. onRefreshed draws the whole screen from the offer field, and
 * loadCachedOffer calls it once after the lookup. A tap on the earn button opens a NORMAL offer
 * and may claim the daily reward; DUAPP offers instead pass the button to their native ad. Reward
 * results reach handleDialyReward as Result events: a failure shows an error dialog at once, while
 * a success is kept in two fields until onResume shows the reward dialog.
 */
package gift.wallet.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import gift.wallet.R;
import gift.wallet.device.DialogUtils;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.IntervalConfig;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.modules.offerquest.OfferQuestController;
import gift.wallet.modules.offerquest.OfferQuestManager2;
import gift.wallet.modules.result.Result;
import gift.wallet.modules.result.Spacer;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.views.bonus.RewardsDialog;
import gift.wallet.views.holders.GameDetailViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OfferGameWallDetailActivity extends BaseActivity {
    private GameDetailViewHolder views = null;
    private OfferQuestBean offer;
    /**
     * Minutes derived from the remote interval and inserted into all three step messages; falls
     * back to 1 when the config is absent.
     */
    private int coinsPerDay = 0;
    /**
     * Set by a successful Result event and cleared in onResume, so each reward dialog appears
     * once.
     */
    private boolean rewardPending = false;
    private int pendingReward=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_game_wall_detail);
        // The view holder must exist before loadCachedOffer, because onRefreshed does nothing
        // while views is null.
        views = new GameDetailViewHolder(this, getWindow().getDecorView().findViewById(android.R.id.content));
        IntervalConfig config = RemoteConfigManager.getInstance().getOfferQuestsLegalIntervalTime();
        // interval is in milliseconds, shown to the user in minutes
        if(config!=null)
            coinsPerDay = (int) (config.interval/(60*1000));
        else
            coinsPerDay = 1;
        loadCachedOffer();
    }

    private void loadCachedOffer() {
        // Without this extra, offer stays null and onRefreshed hides the picture and the coin
        // amount.
        String lookupKey = getIntent().getStringExtra("OfferLikeCashAdapter");
        if (lookupKey != null) {
            offer = OfferQuestManager2.getInstance().findOffer(lookupKey);
        }
        onRefreshed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the dialog is shown, so later resumes do not show it again.
        if (rewardPending) {
            rewardPending = false;
            showRewardDialog(pendingReward);
        }
    }

    @Override
    protected void onRefreshed() {
        if (views != null) {
            if (offer != null) {
                views.pictureImage.setVisibility(View.VISIBLE);
                views.coinAmountLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(offer.iconUrl))
                    Picasso.with(context)
                            .load(offer.iconUrl)
                            .placeholder(R.drawable.native_ad_icon_placeholder)
                            .fit()
                            .into(views.pictureImage);
                views.title.setText(offer.appName);
                views.coinAmount.setText("+ " + offer.totalCoins);
                views.earnMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onInstallClick();
                    }
                });
                // First day, middle days and last day each form one step
                int step1Coins = 0, step2Coins = 0, step3Coins = 0;
                String step2Msg="";
                if(offer!=null&&offer.everyDayCoinsArray!=null){
                    step1Coins = offer.everyDayCoinsArray.get(0);
                    step3Coins = offer.everyDayCoinsArray.get(offer.everyDayCoinsArray.size()-1);
                    for(int i=1;i<offer.everyDayCoinsArray.size()-1;i++){
                        step2Coins = step2Coins + offer.everyDayCoinsArray.get(i);
                    }
                    step2Msg = String.valueOf(step2Coins);
                    if(offer.everyDayCoinsArray.size()>2){
                        step2Msg = String.valueOf(offer.everyDayCoinsArray.get(1))+"*"+String.valueOf(offer.everyDayCoinsArray.size()-2);
                    }
                }

                // realDay is currentDay minus 1, clamped to the range 0 to middleDays. With 5
                // entries, middleDays is 3: currentDay 3 gives 2, currentDay 10 gives 3, and
                // currentDay 0 gives 0.
                int realDay = 0;
                if(offer.currentDay-1<0){
                    realDay = 0;
                }else{
                    realDay = offer.currentDay-1;
                }
                int middleDays = offer.everyDayCoinsArray != null ? offer.everyDayCoinsArray.size()-2 : 0;
                if(realDay>middleDays){
                    realDay = middleDays;
                }
                views.step1Message.setText(getString(R.string.activity_offer_game_wall_guide_detail_step_1,coinsPerDay));
                views.step2Message.setText(getString(R.string.activity_offer_game_wall_guide_detail_step_2,coinsPerDay,realDay,middleDays));
                views.step3Message.setText(getString(R.string.activity_offer_game_wall_guide_detail_step_3,coinsPerDay));
                views.step1Coins.setText("+"+step1Coins);
                views.step2Coins.setText("+"+step2Msg);
                views.step3Coins.setText("+"+step3Coins);
                // Day 1 checks only step 1, days between 1 and total check steps 1 and 2, and the
                // last day checks all three. Any other currentDay, such as 0 or a value above
                // total, leaves the icons and colours as the layout sets them.
                if(offer.currentDay == 1){
                    views.step1Icon.setImageResource(R.drawable.new_game_wall_detail_1_check);
                    views.step1To2Line.setImageResource(R.drawable.new_game_wall_step_line);
                    views.step2Icon.setImageResource(R.drawable.new_game_wall_detail_2);
                    views.step2To3Line.setImageResource(R.drawable.new_game_wall_step_line);
                    views.step3Icon.setImageResource(R.drawable.new_game_wall_detail_3);
                    views.step1Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    views.step2Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                    views.step3Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                    views.step1Message.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                    views.step2Message.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                    views.step3Message.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                }else if(offer.currentDay>1&&offer.currentDay < offer.total){
                    views.step1Icon.setImageResource(R.drawable.new_game_wall_detail_1_check);
                    views.step1To2Line.setImageResource(R.drawable.new_game_wall_step_line_check);
                    views.step2Icon.setImageResource(R.drawable.new_game_wall_detail_2_check);
                    views.step2To3Line.setImageResource(R.drawable.new_game_wall_step_line);
                    views.step3Icon.setImageResource(R.drawable.new_game_wall_detail_3);
                    views.step1Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    views.step2Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    views.step3Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                    views.step1Message.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                    views.step2Message.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                    views.step3Message.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                }else if(offer.currentDay == offer.total){
                    views.step1Icon.setImageResource(R.drawable.new_game_wall_detail_1_check);
                    views.step1To2Line.setImageResource(R.drawable.new_game_wall_step_line_check);
                    views.step2Icon.setImageResource(R.drawable.new_game_wall_detail_2_check);
                    views.step2To3Line.setImageResource(R.drawable.new_game_wall_step_line_check);
                    views.step3Icon.setImageResource(R.drawable.new_game_wall_detail_3_check);
                    views.step1Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    views.step2Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    views.step3Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    views.step1Message.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                    views.step2Message.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                    views.step3Message.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                }

            } else {
                views.pictureImage.setVisibility(View.INVISIBLE);
                views.coinAmountLayout.setVisibility(View.INVISIBLE);
            }
            // For DUAPP offers that carry a native ad, the earn button and a listener are passed
            // to that ad; onInstallClick ignores DUAPP offers, so only this path reacts to them.
            if (offer != null && offer.offerType == OfferQuestBean.OfferType.DUAPP&&offer.nativeAd!=null) {
                offer.nativeAd.a(views.earnMoreButton);

                offer.nativeAd.a(new com.duapps.ad.b_2() {
                    @Override
                    public void a(com.duapps.ad.b.a.a_2 nativeAd) {

                    }

                    @Override
                    public void a(com.duapps.ad.a_2 adError) {

                    }

                    @Override
                    public void a() {
                        // Runs only through the native ad's listener; the offer is then stored in
                        // preferences for install tracking.
                        Logger.t("dev").d((Object) ("onAdClick "+offer.nativeAd.i()));
                        Analytics.logEvent("incentDuapp","click","onAdClick");
                        // Remember the clicked offer once so its install can be tracked
                        List<OfferQuestBean> offerQuestBeans = AppPreferences.getInstance().getToInstallOfferQuestApps();
                        // Duplicates are matched by appId, and the early return also skips
                        // rewriting preferences.
                        for (OfferQuestBean offerQuestBean : offerQuestBeans) {
                            if (offerQuestBean.appId.equals(offer.appId)) {
                                return;
                            }
                        }
                        offerQuestBeans.add(offer);
                        AppPreferences.getInstance().setToInstallOfferQuestApps(offerQuestBeans);
                    }
                });
            }
        }
    }

    @Override
    protected void setupViews() {
        // The toolbar text changes only when an offer and its appName are both present.
        if (offer != null) {
            if (offer.appName != null)
                toolbar.setBackText(offer.appName);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.logEvent("offerQuest","click","backClick");
        // Stops any loading on the shared controller, if one exists, before leaving.
        OfferQuestController getCtrl =  OfferQuestManager2.getInstance().getController();
        if(getCtrl!=null){
            getCtrl.stopLoading();
        }
        // -1 clears the open-other-app time recorded in onInstallClick.
        AppPreferences.getInstance().setNewGameWallOpenOtherAppTime(-1);
        finish();
    }

    private void onInstallClick() {
        // Only NORMAL offers act here; a reward is claimed only when installed is "INSTALL" and
        // coins have not yet been added today.
        if (offer != null && offer.offerType == OfferQuestBean.OfferType.NORMAL) {
            OfferQuestManager2.getInstance().openOffer(this, offer);
            if ("INSTALL".equals(offer.installed)) {
                // The time is recorded before the claim, right after the offer is opened.
                AppPreferences.getInstance().setNewGameWallOpenOtherAppTime(System.currentTimeMillis());
                if (offer != null && !offer.isTodayAddCoins) {
                    OfferQuestManager2.getInstance().claimReward(offer);
                }
            }
        }
    }

    @Subscribe
    public void handleDialyReward(Result rewardResult) {
        // A SUCCESS result only records the coin count from code, to be shown at the next
        // onResume; FAIL shows its message at once, and any other status is ignored.
        if (rewardResult.status == Result.Status.SUCCESS) {
            rewardPending = true;
            pendingReward = rewardResult.code;
        }
        if (rewardResult.status == Result.Status.FAIL) {
            showErrorDialog(rewardResult.message);
        }
    }

    private void showRewardDialog(int coins) {
        RewardsDialog rewardsDialog = new RewardsDialog(this, coins, getString(R.string.offer_quest_reward_tip, coins));
        // Dismissing the dialog, whether by hand or through scheduleDismiss, posts a Spacer event
        // on the default EventBus.
        rewardsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new Spacer());
            }
        });
        rewardsDialog.show();
        rewardsDialog.scheduleDismiss();
    }

    private void showErrorDialog(String message) {
        // The message goes in as the user message, and the null callback means the dialog gets no
        // retry action.
        IfunApiError error = new IfunApiError();
        error.setUserMessage(message);
        DialogUtils.showErrorDialog(OfferGameWallDetailActivity.this, error, null);
    }
}
