package gift.wallet.offerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import gift.wallet.R;
import gift.wallet.UiHost;
import gift.wallet.activities.WalletActivity;
import gift.wallet.fragments.GameWallFragment;
import gift.wallet.modules.offerquest.OfferQuestManager2;
import gift.wallet.modules.offerwall.OfferWallManager;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @Test
    public void showsItsSectionsFromTheDefaults() {
        WalletActivity wallet = UiHost.wallet();
        View root = task(wallet).getView();

        SliderLayout banner = root.findViewById(R.id.main_slider);
        assertNotNull(banner.getCurrentSlider());
        List<String> operate = UiHost.texts(root.findViewById(R.id.operateArea));
        assertTrue(operate.toString(), operate.contains("Free Chest") && operate.contains("Lucky Spin"));
        // One row per configured offer wall, plus the native-ad row at ow_ad_index.
        RecyclerView walls = root.findViewById(R.id.offersArea);
        assertEquals(OfferWallManager.getInstance().getOfferWalls().size() + 1, UiHost.count(walls));
        assertTrue(UiHost.texts(walls).contains("Adxmi"));
        List<String> social = UiHost.texts(root.findViewById(R.id.socialOffersArea));
        assertTrue(social.toString(), social.contains("Share on Twitter") && social.contains("Follow us on Twitter"));
        assertTrue(((ViewGroup) root.findViewById(R.id.fb_native_ad_container)).getChildCount() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.offer_like_luckycash_card_view).getVisibility());
        RecyclerView games = root.findViewById(R.id.offer_like_luckycash);
        assertTrue(UiHost.count(games) > 0);
        assertEquals(OfferQuestManager2.getInstance().getOffers().size(), UiHost.count(games));
    }

    @Test
    public void moreNewGamesSwitchesToTheGameTab() {
        WalletActivity wallet = UiHost.wallet();
        task(wallet).getView().findViewById(R.id.task_new_game_wall_more_tv).performClick();
        UiHost.frames();

        assertTrue(wallet.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GameWallFragment);
    }

    private static TaskFragment task(WalletActivity wallet) {
        return (TaskFragment) wallet.getSupportFragmentManager().findFragmentByTag("Task_Freament");
    }
}
