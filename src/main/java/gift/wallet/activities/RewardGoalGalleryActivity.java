/*
 * Shows the reward goal gallery. A GalleryHeaderViewHolder wraps the content view, and a
 * RewardGalleryPresenter binds the close buttons, builds the gallery, and wires the share button
 * and a scroll listener. The gallery config comes from the GalleryDataManager singleton, and its
 * uiConfig is sorted before the gallery is built. The reward data comes from the intent and may be
 * null.
 */
package gift.wallet.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.rewardgoalgallery.adapter.RewardGoalGalleryAdapter;
import gift.wallet.rewardgoalgallery.binder.RewardGalleryPresenter;
import gift.wallet.rewardgoalgallery.bean.GalleryConfig;
import gift.wallet.rewardgoalgallery.util.GalleryDataManager;
import gift.wallet.rewardgoalgallery.util.GalleryUtils;
import gift.wallet.rewardgoalgallery.holders.GalleryHeaderViewHolder;

public class RewardGoalGalleryActivity extends AppCompatActivity {

    private GalleryConfig rewardGoalData = null;
    private Context activityContext = null;
    private GalleryHeaderViewHolder galleryView = null;
    private RewardGalleryPresenter galleryPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_goal_gallery);

        activityContext = this;

        View container = getWindow().getDecorView().findViewById(android.R.id.content);
        galleryView = new GalleryHeaderViewHolder(this, container);
        galleryPresenter =
                new RewardGalleryPresenter(
                        galleryView,
                        this,
                        this
                );
        galleryPresenter.bindCloseButtons();
        rewardGoalData = GalleryDataManager.getInstance().getConfig();

        // Sorting runs before setupGallery, which receives this same config object.
        GalleryUtils.sortByOrder(rewardGoalData.uiConfig);

        RewardGoalGalleryAdapter.RewardData rewardData =
                (RewardGoalGalleryAdapter.RewardData)getIntent().getSerializableExtra("REWARD_DATA_INTENT_EXTRA_KEY");
        galleryPresenter.setupGallery(rewardData, rewardGoalData);

        galleryPresenter.bindShareButton();
        galleryPresenter.attachScrollListener();
        // The back label is set only when the intent carried reward data with a backText, and the
        // label view is found.
        if (rewardData != null && rewardData.backText != null) {
            TextView title = (TextView)findViewById(R.id.activiyt_reward_goal_gallery_back_tv);
            if (title != null) {
                title.setText(rewardData.backText);
            }
        }

        Analytics.logEvent("RewardGoalGalleryActivity");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes the activity and consumes the event. Repeats from a held
        // key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
