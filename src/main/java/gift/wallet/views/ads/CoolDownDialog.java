/*
 * Shows a dialog that cannot be cancelled and first reads as a status check with a progress
 * spinner, then after five seconds switches to the cool-down text and reveals a close button.
 * Alongside, it loads a native ad through a NativeAdManager built from the remote game cool-down
 * ad config. The manager's callback keeps each loaded ad, fills the sandwich views through
 * bindNativeAd and shows the ad container. The first ad load and the five-second switch are both
 * posted to a Handler from initContent, so they run only after onCreate returns.
 */
package gift.wallet.views.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.nativead.BaseNativeAd2;
import gift.wallet.modules.nativead.NativeAdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CoolDownDialog extends BaseDialog {

    private ProgressBar progressBar;
    private TextView titleView;
    private Button closeButton;
    private RelativeLayout adContainer;
    private RelativeLayout adSandwich;

    private String statusText;
    private String coolDownText;
    private boolean autoFinish = true;

    private Context context;
    private NativeAdManager loader;
    private BaseNativeAd2 nativeAd;

    public CoolDownDialog(Context context) {
        super(context, R.style.GameCoolDownDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_cool_down);
        // Back presses and outside taps cannot close it, so the user can only leave through the
        // close button that onCoolDownFinished reveals.
        setCancelable(false);
        bindViews();
        initContent();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.cool_down_title);
        progressBar = (ProgressBar) findViewById(R.id.check_game_status_progress);
        closeButton = (Button) findViewById(R.id.cool_down_close_btn);
        adContainer = (RelativeLayout) findViewById(R.id.native_ad_sandwich_container);
        adSandwich = (RelativeLayout) findViewById(R.id.native_ad_sandwitch);
    }

    private void initContent() {
        statusText = getContext().getString(R.string.check_game_status);
        coolDownText = getContext().getString(R.string.game_cool_down);
        titleView.setText(statusText);
        // The first load waits 100 ms instead of running here because loader is only assigned
        // further down in this method; the posted runnable runs on the main looper after
        // initContent returns, when loader is already set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 100);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // autoFinish defaults to true, so by default the dialog moves to its finished state 5 *
        // 1000 = 5000 ms after it is created.
        if (autoFinish) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCoolDownFinished();
                }
            }, 5 * 1000);
        }

        NativeAdsConfig adsConfig = RemoteConfigManager.getInstance().getGameCoolDownNativeAd();
        // The manager receives only a WeakReference to the context, and its callback drives all ad
        // display from here on.
        loader = new NativeAdManager(new WeakReference<Context>(context), adsConfig, new NativeAdManager.ManagerCallback() {
            @Override
            public void onLoaded(BaseNativeAd2 nativeAd) {
                CoolDownDialog.this.nativeAd = nativeAd;
                bindNativeAd();
                adContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onError(BaseNativeAd2 nativeAd) {
                // drop the current ad and try the next one
                if (CoolDownDialog.this.nativeAd != null) {
                    // The failed ad's views are unregistered before the reference is dropped,
                    // because a successful bindNativeAd registered them on adSandwich for that ad.
                    CoolDownDialog.this.nativeAd.unregisterViews();
                    CoolDownDialog.this.nativeAd = null;
                }
                loader.loadNextAd();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Target of the five-second timer, and public so callers can end the wait early; a second call
     * only re-applies the same visibility and text.
     */
    public void onCoolDownFinished() {
        progressBar.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        titleView.setText(coolDownText);
    }

    private void loadAd() {
        loader.loadNextAd();
    }

    /**
     * Does nothing when the layout has no sandwich view or no ad has loaded yet. Otherwise it
     * copies the ad's texts, has the ad load its icon and cover over placeholder drawables, adds
     * an AdChoices view when the ad supplies one, registers the five content views as click
     * targets and tracks an impression.
     */
    private void bindNativeAd() {
        if (adSandwich != null && nativeAd != null) {
            ImageView icon = (ImageView) adSandwich.findViewById(R.id.native_ad_icon);
            TextView title = (TextView) adSandwich.findViewById(R.id.native_ad_title);
            TextView desc = (TextView) adSandwich.findViewById(R.id.native_ad_desc);
            ImageView cover = (ImageView) adSandwich.findViewById(R.id.native_ad_media);
            Button cta = (Button) adSandwich.findViewById(R.id.native_ad_cta_btn);
            LinearLayout adChoiceContainer = (LinearLayout) adSandwich.findViewById(R.id.ad_choices_container);

            title.setText(nativeAd.getTitle());
            desc.setText(nativeAd.getDescription());
            cta.setText(nativeAd.getCallToAction());
            nativeAd.loadIcon(icon, R.drawable.native_ad_icon_placeholder);
            nativeAd.loadCover(cover, R.drawable.native_ad_cover_placeholder);

            View adChoiceView = nativeAd.getAdChoicesView();
            if (adChoiceView != null) {
                // Existing children are removed first, so a later ad's AdChoices view replaces the
                // earlier one instead of stacking beside it.
                adChoiceContainer.removeAllViews();
                adChoiceContainer.addView(adChoiceView);
                adChoiceContainer.setVisibility(View.VISIBLE);
            } else {
                adChoiceContainer.setVisibility(View.GONE);
            }

            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(icon);
            clickViews.add(title);
            clickViews.add(desc);
            clickViews.add(cover);
            clickViews.add(cta);
            nativeAd.registerClickViews(adSandwich, clickViews);
            nativeAd.trackImpression();
        }
    }

}
