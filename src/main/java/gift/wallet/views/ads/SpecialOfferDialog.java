/*
 * Shows one OfferItem as a full-screen promotion and turns taps on it into an offer launch. The
 * constructor keeps the application context for images, strings and PinAd calls, plus a Handler.
 * onCreate sizes the window, binds the views, fills them from the offer and logs an analytics
 * event. The close button stays hidden behind a progress bar for three seconds and back presses
 * are ignored. Each click first records an ad state with SpecialOfferManager, then either
 * dismisses at once or starts the offer through PinAd and dismisses when the PinAd callback
 * returns.
 */
package gift.wallet.views.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brivenor.yuxiaoqing.pinad.PinAd;
import com.brivenor.yuxiaoqing.pinad.model2.OfferItem;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.specialoffer.SpecialOfferManager;

import java.lang.ref.WeakReference;

public class SpecialOfferDialog extends BaseDialog implements View.OnClickListener {
    private ProgressBar closeProgress;
    private Context appContext = null;
    private ImageView closeButton = null;
    private ImageView coverImage = null;
    private ImageView iconImage = null;
    private TextView titleText = null;
    private TextView downloadText = null;
    private LinearLayout buttonLayout = null;
    private RelativeLayout contentLayout = null;

    private OfferItem offer = null;
    private WeakReference<Activity> activityRef = null;
    private Handler handler = null;

    public SpecialOfferDialog(Activity activity, Context context, OfferItem offer) {
        super(context, R.style.special_offer_dialog_style);
        // Picasso, string lookups and PinAd all use the application context; the activity itself
        // is only held through a WeakReference.
        appContext = context.getApplicationContext();
        this.offer = offer;
        this.activityRef = new WeakReference<>(activity);
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_offer_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            // MATCH_PARENT in both directions plus FLAG_FULLSCREEN makes the dialog cover the
            // whole screen and hide the status bar.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        bindViews();
        bindOffer();
        Analytics.logEvent("special_offer", "special_dialog", "onCreate");
    }

    /**
     * Ignoring back keeps the offer on screen until the delayed close button is tapped or an offer
     * launch ends in a dismissal.
     */
    @Override
    public void onBackPressed() {
        //Do nothing
    }

    private void bindOffer() {
        // With a null offer the views keep their layout defaults; onClick still records a state
        // but skips the launch.
        if (offer != null) {
            titleText.setText(offer.appName);
            Picasso.with(appContext).load(offer.appIcon).placeholder(R.drawable.native_ad_icon_placeholder).fit().into(iconImage);
            Picasso.with(appContext).load(offer.appAsset).placeholder(R.drawable.native_ad_cover_placeholder).fit().into(coverImage);
            // The reward is placed into the format string resource, so a reward of 50 fills the
            // string's placeholder with 50.
            String downloadString = appContext.getString(R.string.special_offer_dialog_downloadtext, offer.reward);
            if (downloadString != null) {
                downloadText.setText(downloadString);
            }
        }
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.special_offer_close_iv);
        coverImage = (ImageView) findViewById(R.id.special_offer_ad_cover_iv);
        iconImage = (ImageView) findViewById(R.id.special_offer_ad_icon_iv);
        titleText = (TextView) findViewById(R.id.special_offer_ad_title_tv);
        buttonLayout = (LinearLayout) findViewById(R.id.special_offer_but__ll);
        closeProgress = (ProgressBar) findViewById(R.id.special_offer_close_progress);
        downloadText = (TextView) findViewById(R.id.special_offer_download_tv);
        contentLayout = (RelativeLayout) findViewById(R.id.special_offer_ad_content_rl);

        closeButton.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        iconImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        // The close button appears only after 3000 ms, with the progress bar in its place until
        // then; without a handler the two are swapped at once.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                    closeProgress.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            closeProgress.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.special_offer_close_iv:
                // Closing records state 2 for this offer before dismissing and logging.
                SpecialOfferManager.getInstance().recordAdState(offer, 2);
                dismiss();
                Analytics.logEvent("special_offer", "special_dialog", "close");
                break;

            // All five content views take the same path: record state 3, then, if an offer exists,
            // log the open and hand the offer to PinAd.
            case R.id.special_offer_but__ll:
            case R.id.special_offer_ad_content_rl:
            case R.id.special_offer_ad_cover_iv:
            case R.id.special_offer_ad_icon_iv:
            case R.id.special_offer_ad_title_tv:
                SpecialOfferManager.getInstance().recordAdState(offer, 3);
                if (offer != null) {
                    Analytics.logEvent("special_offer", "special_dialog", "open");
                    PinAd.getInstance(appContext).startOffer(offer, new PinAd.RewardCallback() {
                        @Override
                        public void onResult(boolean b, String s, String s1) {
                            // The callback's second and third strings are passed to openLink, and
                            // the third is also logged as app_name; the dialog then stays up
                            // another 2000 ms before it dismisses, or closes at once if there is
                            // no handler.
                            PinAd.getInstance(appContext.getApplicationContext()).openLink(s, s1, null);
                            Analytics.logEvent("special_offer", "app_name", s1);
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismiss();
                                    }
                                }, 2000);
                            } else {
                                dismiss();
                            }
                        }

                        @Override
                        public void onError() {
                            // On error the dialog closes at once and opens nothing.
                            dismiss();
                        }
                    });
                }

                break;
        }
    }
}
