package gift.wallet.rewardgoalgallery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gift.wallet.R;
import gift.wallet.UiHost;
import gift.wallet.activities.RewardGoalGalleryActivity;
import gift.wallet.rewardgoalgallery.adapter.RewardGoalGalleryAdapter;
import gift.wallet.rewardgoalgallery.holders.CoinViewHolder;
import gift.wallet.rewardgoalgallery.holders.DownloadViewHolder;
import gift.wallet.rewardgoalgallery.holders.InviteFriendViewHolder;
import gift.wallet.rewardgoalgallery.holders.OblongViewHolder;
import gift.wallet.rewardgoalgallery.holders.RateViewHolder;
import gift.wallet.rewardgoalgallery.holders.RecommendViewHolder;
import gift.wallet.rewardgoalgallery.holders.ShareViewHolder;

@RunWith(RobolectricTestRunner.class)
public class RewardGoalGalleryTest {

    @Test
    public void showsEachCardTypeOfTheDefaults() {
        UiHost.login();
        // As the free chest opens it after a reward.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardGoalGalleryActivity.class);
        intent.putExtra("REWARD_DATA_INTENT_EXTRA_KEY", new RewardGoalGalleryAdapter.RewardData("Task", "20", "Free Chest"));
        RewardGoalGalleryActivity gallery = Robolectric.buildActivity(RewardGoalGalleryActivity.class, intent).setup().get();
        UiHost.frames();

        RecyclerView cards = gallery.findViewById(R.id.id_recyclerview);
        List<Class<?>> shown = new ArrayList<>();
        for (int i = 0; i < UiHost.count(cards); i++) {
            UiHost.item(cards, i);
            shown.add(cards.findViewHolderForAdapterPosition(i).getClass());
        }
        assertEquals(Arrays.asList(CoinViewHolder.class, DownloadViewHolder.class, OblongViewHolder.class,
                InviteFriendViewHolder.class, RecommendViewHolder.class, RateViewHolder.class, ShareViewHolder.class), shown);
        assertEquals("x 20", ((CoinViewHolder) holder(cards, 0)).coinAmount.getText().toString());
        assertEquals("Task", UiHost.texts(gallery.findViewById(R.id.activiyt_reward_goal_gallery_back_tv)).get(0));
    }

    private static RecyclerView.ViewHolder holder(RecyclerView cards, int position) {
        UiHost.item(cards, position);
        return cards.findViewHolderForAdapterPosition(position);
    }
}
