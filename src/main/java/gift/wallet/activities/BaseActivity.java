/*
 * Gives the app's activities a common base. onCreate builds a ToolbarController and registers the
 * activity on the default EventBus. onPostCreate runs the subclass's setupViews and then wires the
 * toolbar's coin, back and app-wall views. onDestroy unregisters the activity and cancels any
 * pending balance request. Bus events drive the shared behaviour: a Spacer refreshes the coin text
 * from UserPreferences, a Token shows a top snackbar, a Label uploads a push token, and an
 * Envelope shows a reward dialog and then re-fetches the user, which ends by posting a Spacer;
 * onResume replays the reward notification cached in AppPreferences through the same Envelope
 * path.
 */
package gift.wallet.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.gson.Gson;

import gift.wallet.R;
import gift.wallet.modules.offerwall3.MobVistaOfferWall;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.result.Envelope;
import gift.wallet.modules.result.Label;
import gift.wallet.modules.result.Listener;
import gift.wallet.modules.result.Spacer;
import gift.wallet.modules.result.Token;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.entity.coins.BalanceRecord;
import gift.wallet.modules.ifunapi.response.UserResponse;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.push.PushManager;
import gift.wallet.modules.push.notification.OffersNotification;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.modules.widgets.LocalNotificationScheduler;
import gift.wallet.rewardgoalgallery.adapter.RewardGoalGalleryAdapter;
import gift.wallet.views.bonus.RewardsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base type activity of this app - designed to provide basic UI components and common methods. Please extend this class for any type of
 * Activity
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; the reward dialog's dismiss listener uses it to read
     * strings and start the gallery activity.
     */
    protected Context context = null;
    /**
     * Created in onCreate before any layout exists; its methods look views up through findViewById
     * on each call, so they only find views once the layout holding them is in place.
     */
    protected ToolbarController toolbar;
    /**
     * Only onOfferNotificationGot assigns this, and it cancels the previous request before
     * starting a new one, so this field refers to the newest user request, which onDestroy cancels
     * if still set.
     */
    protected ApiCall balanceRequest;

    /**
     * Called from onPostCreate and again from onConfigurationChanged, so an implementation must
     * cope with running more than once on the same activity.
     */
    protected abstract void setupViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = new ToolbarController();
        context = this;
        // Pairs with the unregister in onDestroy; the bus delivers the @Subscribe events below
        // only while the activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate has finished, so setupViews sees that
        // work done; bindViews follows so its lookups see whatever views setupViews put in place,
        // and any view it does not find is skipped.
        setupViews();
        if (toolbar != null) {
            toolbar.bindViews();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This callback only arrives for configuration changes the activity declares it handles,
        // in which case the activity is not recreated and setupViews is rerun in place; the
        // toolbar is not rebound here.
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (balanceRequest != null) {
            balanceRequest.cancel();
        }
    }

    /**
     * Override this section to control the display of toolbar
     *
     */
    public class ToolbarController {
        /**
         * Each lookup is null-checked, so a layout may omit any of the four toolbar views; the
         * ones present get the stored coin count and click handlers routed to the overridable
         * onCoinsClicked, closeScreen and onAppWallClicked.
         */
        public void bindViews() {
            TextView titleText = (TextView) findViewById(R.id.tv_coin);
            if (titleText != null) {
                titleText.setText(String.valueOf(UserPreferences.getInstance().getCoins()));
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCoinsClicked();
                    }
                });
            }

            TextView backText = (TextView) findViewById(R.id.tv_back);
            if (backText != null) {
                backText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeScreen();
                    }
                });
            }

            ImageView coinIcon = (ImageView) findViewById(R.id.iv_coin);
            if (coinIcon != null) {
                coinIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCoinsClicked();
                    }
                });
            }

            ImageView appWallIcon = (ImageView) findViewById(R.id.iv_gift_app_wall);
            if (appWallIcon != null) {
                appWallIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAppWallClicked();
                    }
                });
            }
        }

        /**
         * Unlike bindViews, these setters do not check the lookup result, so they need a layout
         * that contains the named view.
         */
        public void setBackText(String text) {
            TextView backText = (TextView) findViewById(R.id.tv_back);
            backText.setText(text);
        }

        public void setCoinText(String text) {
            TextView coin = (TextView) findViewById(R.id.tv_coin);
            coin.setText(text);
        }

        public void setTitleText(String text) {
            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText(text);
        }

        public void setTitleRes(int resId) {
            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText(getString(resId));
        }

        /**
         * GONE is used rather than INVISIBLE, so a hidden view gives up its layout space instead
         * of leaving a gap.
         */
        public void setTitleVisible(boolean visible) {
            if (visible) {
                findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_title).setVisibility(View.GONE);
            }
        }

        public void setBackVisible(boolean visible) {
            if (visible) {
                findViewById(R.id.tv_back).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_back).setVisibility(View.GONE);
            }
        }

        public void setAppWallVisible(boolean visible) {
            if (visible) {
                findViewById(R.id.iv_gift_app_wall).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_gift_app_wall).setVisibility(View.GONE);
            }
        }
    }

    // Callback methods, override to add logic

    /**
     * Decide what will happen once Activity once ready, basically some UIs ( eg. widget,popup ) should be refreshed or any data
     * should be loaded here
     */
    protected void onActivityReady() {
    }

    /**
     * Decide what will happen once remote data loaded
     */
    protected void onDataReady() {
    }

    /**
     * Decide What will happen once the SwipeRefreshLayout been triggered
     */
    protected void onRefreshed() {
    }

    // Setup hooks that WalletActivity fills in; setupViews runs initToolbar.
    protected void initToolbar() {
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    /**
     * Decide what will happen once the back button event happens, by default the Activity will be closed. If you decides to do any
     * logic in the background, remember to call finish(); when it comes to the end of your logic
     */
    protected void closeScreen() {
        finish();
    }

    /**
     * Decide what will happen once the coin area been clicked
     */
    protected void onCoinsClicked() {
        // Posts a Listener with an offer-wall provider on the bus: FYBER only when the device is
        // not rooted and the VPN/proxy status is exactly "Without_NetHelper", TRIALPAY in every
        // other case, including an unrooted device behind a proxy.
        Analytics.logEvent("BaseActivity", "click", "top_right_coins");
        if (!DeviceInfo2.isRooted() && DeviceInfo2.getVpnProxyStatus().equals("Without_NetHelper")) {
            EventBus.getDefault().post(new Listener(OfferWallManager.OfferWallProvider.FYBER));
        } else {
            EventBus.getDefault().post(new Listener(OfferWallManager.OfferWallProvider.TRIALPAY));
        }
    }

    /**
     * Decide what will happen once the app_wall area been clicked
     */
    protected void onAppWallClicked() {
        Analytics.logEvent("BaseActivity", "click", "top_left_app_wall");
        MobVistaOfferWall.showAppWall(this, "6010");
    }

    // _____________________________EventBus______________________________

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a reward notification stored while the activity was away is
        // shown on return; when the stored record qualifies for a dialog, onOfferNotificationGot
        // clears the cache, so the same reward does not show again on the next resume.
        loadCachedOffer();
    }

    /**
     * Update user coin when certain trigger happened, add more trigger conditions as you need
     *
     * @param reload Dummy object to trigger coins update
     */
    @Subscribe
    public void onUpdateUserCoins(Spacer reload) {
        // Spacer carries no data here; its arrival just triggers re-reading coins from
        // UserPreferences, so code that changes the stored coins posts one afterwards, as the user
        // fetch in onOfferNotificationGot does.
        if (toolbar != null) {
            toolbar.setCoinText(String.valueOf(UserPreferences.getInstance().getCoins()));
        }

    }

    /**
     * Shows the Token's value in a top snackbar anchored on the view with id fragment_container,
     * with the dark primary background and white text at 16sp; the anchor lookup means the
     * activity's layout needs that view.
     */
    @Subscribe
    public void onShowSnackMessage(Token message) {
        // Show snackbar when needed

        TSnackbar snackbar = TSnackbar.make(findViewById(R.id.fragment_container), message.value, 0);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        snackbar.b();
    }

    /**
     * Handle device token got from UMeng SDK, will be invoked once device token been synced
     *
     * @param event message
     */
    @Subscribe
    public void onUmengDevicetokenGot(Label event) {
        // A null token is dropped; any other value is handed to PushManager for upload.
        if (event.text != null) {
            PushManager.getInstance().uploadPushToken(event.text);
        }

    }

    /**
     * Handles a reward notification, whether posted on the bus or replayed from cache by
     * loadCachedOffer. Only a positive balance change whose reason is not "task_s2s_ads" counts;
     * for example a change of 50 with any other reason shows a RewardsDialog for 50 with the
     * session's alert, clears the cached bonus, cancels the misc local notification and re-fetches
     * the user.
     */
    @Subscribe
    public void onOfferNotificationGot(Envelope envelope) {
        final String className = getClass().getSimpleName();
        if (envelope != null) {
            final BalanceRecord record = envelope.session.balance;
            if (record != null && !"task_s2s_ads".equals(record.reason) && record.change > 0) {
                RewardsDialog helper = new RewardsDialog(this, record.change, envelope.session.alert);
                // After the dialog closes, a reward whose reason equals the localized
                // Special_Task_words string logs two analytics events and opens
                // RewardGoalGalleryActivity with a "Task" RewardData carrying the change as text;
                // any other reason does nothing on dismiss.
                helper.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //特殊任务奖励,进入到金币礼品库页面
                        if (null !=record.reason && record.reason.equals(context.getString(R.string.Special_Task_words))){
                            Analytics.logEvent("specialtaskreward");
                            Analytics.logEvent("special_offer", "showsuccess", "Special Task");
                            Intent giftIntent = new Intent(context, RewardGoalGalleryActivity.class);
                            giftIntent.putExtra("REWARD_DATA_INTENT_EXTRA_KEY", new RewardGoalGalleryAdapter.RewardData("Task", String.valueOf(record.change), context.getString(R.string.Special_Offer_words)));

                            context.startActivity(giftIntent);
                        }

                    }
                });
                // Only the dialog depends on the activity not finishing; the cache clearing,
                // notification cancel and user fetch below still run, so a reward that arrives
                // during finish is consumed without being shown.
                if (!isFinishing()) {
                    helper.show();
                    helper.scheduleDismiss();
                }
                AppPreferences.getInstance().clearOfferBonusGot();

                LocalNotificationScheduler.cancelMiscNotification();

                // Cancelling first leaves only the newest request referenced by balanceRequest, so
                // onDestroy has just one request to cancel.
                if (balanceRequest != null) {
                    balanceRequest.cancel();
                }
                balanceRequest = UserApiClient.getInstance().getUser(UserPreferences.getInstance().getUserId(), new ApiCallback<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse response, ApiCall call) {
                        // Coins are stored only when the response has a user; the Spacer that
                        // follows makes onUpdateUserCoins in each registered BaseActivity refresh
                        // its toolbar.
                        if (response.user != null) {
                            UserPreferences.getInstance().setCoins(response.user.coins);
                            EventBus.getDefault().post(new Spacer());
                        }
                    }

                    // Failures are ignored, so the previously stored coin count stays in place.
                    @Override
                    public void onError(IfunApiError error, ApiCall call) {

                    }
                });
            }
        }
    }

    private void loadCachedOffer() {
        String offerJson = AppPreferences.getInstance().getOfferBonusGot();
        // Any exception from parsing the cached JSON or from handling the resulting Envelope is
        // swallowed by the catch below, so a bad cache entry cannot interrupt onResume.
        try {
            OffersNotification offersNotification = new Gson().fromJson(offerJson, OffersNotification.class);
            onOfferNotificationGot(new Envelope(offersNotification));
        } catch (Exception e) {
            // Missing or malformed cached data is ignored
        }
    }

}
