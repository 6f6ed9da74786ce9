package gift.wallet.rewardgoalgallery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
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
import gift.wallet.activities.InviteFriendActivity;
import gift.wallet.activities.RewardGoalGalleryActivity;
import gift.wallet.modules.user.UserPreferences;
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
        RewardGoalGalleryActivity gallery = openGallery();
        RecyclerView cards = gallery.findViewById(R.id.id_recyclerview);

        List<Class<?>> shown = new ArrayList<>();
        for (int i = 0; i < UiHost.count(cards); i++) {
            shown.add(holder(cards, i).getClass());
        }
        assertEquals(Arrays.asList(CoinViewHolder.class, DownloadViewHolder.class, OblongViewHolder.class,
                InviteFriendViewHolder.class, RecommendViewHolder.class, RateViewHolder.class, ShareViewHolder.class), shown);
        // Scrolled back, the coin card is bound again with the reward.
        assertEquals("x 20", ((CoinViewHolder) holder(cards, 0)).coinAmount.getText().toString());
        assertEquals("Task", UiHost.texts(gallery.findViewById(R.id.activiyt_reward_goal_gallery_back_tv)).get(0));
    }

    @Test
    public void theInviteCardOpensTheInviteScreen() {
        RewardGoalGalleryActivity gallery = openGallery();
        RecyclerView cards = gallery.findViewById(R.id.id_recyclerview);

        holder(cards, 3).itemView.findViewById(R.id.invite_friends_cardview_ll).performClick();
        Intent invite = UiHost.started(i -> i.getComponent() != null
                && InviteFriendActivity.class.getName().equals(i.getComponent().getClassName()));
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class, invite).setup().get();
        UiHost.frames();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(UserPreferences.getInstance().getUserInfo().inviteCode.toUpperCase(),
                UiHost.texts(fragment.getView().findViewById(R.id.invite_tv_code)).get(0));
    }

    /** The gallery as the free chest opens it after a reward of 20 coins. */
    private static RewardGoalGalleryActivity openGallery() {
        UiHost.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardGoalGalleryActivity.class);
        intent.putExtra("REWARD_DATA_INTENT_EXTRA_KEY", new RewardGoalGalleryAdapter.RewardData("Task", "20", "Free Chest"));
        RewardGoalGalleryActivity gallery = Robolectric.buildActivity(RewardGoalGalleryActivity.class, intent).setup().get();
        UiHost.frames();
        return gallery;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView cards, int position) {
        UiHost.item(cards, position);
        return cards.findViewHolderForAdapterPosition(position);
    }
}
