/*
 * RecyclerView adapter for the game wall: it inflates a layout per view type, fills picture and
 * icon offers with the name, images and a play button, and routes taps through openOffer.
 * openOffer opens the app if it is already installed. Otherwise it shows a progress dialog and
 * asks OfferWallApi to track the click. From the callback it opens the store with the returned
 * link, falls back to the click URL as a view intent, or shows a not-ready alert. The dialog
 * helpers check the Activity's state because the callback can arrive after the screen starts
 * finishing.
 */
package gift.wallet.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import gift.wallet.R;
import gift.wallet.device.AppInstallUtil;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.OfferWallApi;
import gift.wallet.modules.ifunapi.entity.game.GameOffer;
import gift.wallet.views.holders.GameWallViewHolder;
import gift.wallet.modules.ifunapi.ApiCall;

import java.util.List;

/**
 * Shows GameOffer items. The view type is the offer's gameWallType: 0 picture offers, 1 the title
 * row before the icon offers, 2 icon offers.
 */
public class GameWallAdapter extends RecyclerView.Adapter<GameWallViewHolder> {

    private List<GameOffer> offers;
    private Context context;

    public GameWallAdapter(Context context, List<GameOffer> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public GameWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Title rows (type 1) stay as inflated, because onBindViewHolder only fills types 0 and 2.
        int layout = -1;
        switch (viewType) {
            case 0:
                layout = R.layout.item_game_wall_rect;
                break;
            case 1:
                layout = R.layout.item_game_wall_title;
                break;
            case 2:
                layout = R.layout.item_game_wall_bar;
                break;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new GameWallViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(GameWallViewHolder holder, int position) {
        final GameOffer offer = offers.get(position);
        // Holders missing either the play button or the icon view are left unbound.
        if (holder.playButton != null && holder.adIcon != null) {
            switch (offer.gameWallType) {
                case 0:
                case 2:
                    holder.titleText.setText(offer.appName);
                    holder.playButton.setText(context.getString(R.string.game_wall_play));

                    // When there is no picture URL, any pending Picasso load is cancelled before
                    // the placeholder is set, so a recycled view does not later receive the image
                    // of the offer it showed before; the icon below follows the same rule.
                    if (!TextUtils.isEmpty(offer.pictureUrl) && holder.coverImage != null) {
                        Picasso.with(context)
                                .load(offer.pictureUrl)
                                .placeholder(R.drawable.native_ad_cover_placeholder)
                                .fit()
                                .into(holder.coverImage);
                    } else if (holder.coverImage != null) {
                        Picasso.with(context).cancelRequest(holder.coverImage);
                        holder.coverImage.setImageResource(R.drawable.native_ad_cover_placeholder);
                    }

                    if (!TextUtils.isEmpty(offer.iconUrl))
                        Picasso.with(context)
                                .load(offer.iconUrl)
                                .placeholder(R.drawable.native_ad_icon_placeholder)
                                .fit()
                                .into(holder.adIcon);
                    else {
                        Picasso.with(context).cancelRequest(holder.adIcon);
                        holder.adIcon.setImageResource(R.drawable.native_ad_icon_placeholder);
                    }

                    // The whole row and the play button lead to the same openOffer call.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOffer(offer);
                        }
                    });

                    holder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOffer(offer);
                        }
                    });
            }
        }
    }

    private void openOffer(final GameOffer offer) {
        Analytics.logEvent("gamewall", "click", "offer");
        // An installed app is opened directly and no click is tracked.
        if (AppInstallUtil.isInstalled(context, offer.bundleId)) {
            AppInstallUtil.openApp(context, offer.bundleId);
            Analytics.logEvent("gamewall", "click", "open_app");
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.game_wall_prepare_game));
            // The cast requires an Activity context; the dialog is shown only while that Activity
            // is not finishing.
            if (context != null && !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
            OfferWallApi.getInstance().trackClick(offer.clickUrl, new ApiCallback<String>() {
                @Override
                public void onSuccess(String result, ApiCall apiCall) {
                    Log.d("GameWallAdapter", "click succ" + result);
                    dismissDialog(progressDialog);
                    // A non-empty result is used as the store link. An empty one falls back to the
                    // offer's own click URL, and a failure to start that intent is logged rather
                    // than thrown.
                    if (!TextUtils.isEmpty(result)) {
                        AppInstallUtil.openStore(context, result);
                        Analytics.logEvent("gamewall", "click", "open_store_succ");
                    } else {
                        Analytics.logEvent("gamewall", "click", "invalid_url");
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.clickUrl));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("GameWallAdapter", "start activity exception:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(IfunApiError error, ApiCall retryController) {
                    // On an API error the user gets the not-ready alert; retryController is not
                    // used.
                    dismissDialog(progressDialog);
                    showNotReadyDialog();
                    Analytics.logEvent("gamewall", "click", "open_store_fail");
                }
            });
        }
    }

    /**
     * Shows the alert only for a live Activity context, because showing a dialog for a finishing
     * Activity can throw a window BadTokenException.
     */
    private void showNotReadyDialog() {
        if (context != null) {
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity != null && !activity.isFinishing()) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.game_wall_not_ready)
                        .setPositiveButton(R.string.base_ok, null)
                        .show();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return offers == null ? 0 : offers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The offer's own gameWallType decides which layout onCreateViewHolder inflates.
        return offers.get(position).gameWallType;
    }

    private void dismissDialog(final ProgressDialog progressDialog) {
        if (context == null || progressDialog == null || !(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            // Activity.isDestroyed exists only from API 17, so on older versions isFinishing is
            // the only check.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                if (!activity.isDestroyed()) {
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }

}
