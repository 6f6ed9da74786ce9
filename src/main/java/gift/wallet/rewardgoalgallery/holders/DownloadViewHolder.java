/*
 * Caches the views of a download ad list item and logs an analytics click when the item or its
 * button is tapped. The constructor finds all six views by id, relative to the item's root, so
 * binding code fills them through the public fields.
 */
package gift.wallet.rewardgoalgallery.holders;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;

public class DownloadViewHolder extends RecyclerViewHolder {
    public TextView downloadAdPrief = null;
    public ImageView downloadAdPic = null;
    public Button downloadButton = null;
    public LinearLayout adChoicesContainer = null;
    public ImageView downloadAdIcon = null;
    public TextView downloadAdInfo = null;

    public DownloadViewHolder(final Context context, View view) {
        super(context, view);
        downloadAdPrief = findView(R.id.download_ad_prief_tv);
        downloadAdPic = findView(R.id.download_ad_pic_iv);
        downloadButton = findView(R.id.download_ad_download_but);
        adChoicesContainer = findView(R.id.ad_choices_container);
        downloadAdIcon = findView(R.id.haddownload_ad_icon_iv);
        downloadAdInfo = findView(R.id.download_ad_info_tv);

        // The root and the button each get their own listener, because the button handles its own
        // taps and they do not reach the root's listener. Both listeners log the same event.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("RewardGoalGalleryActivity","click","DownloadViewHolder");
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("RewardGoalGalleryActivity","click","DownloadViewHolder");
            }
        });

    }
}
