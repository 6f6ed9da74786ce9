package gift.wallet.offerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.WalletActivity;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.start();
    }

    @Test
    public void showsItsSectionsFromTheDefaults() {
        WalletActivity wallet = UiHost.wallet();
        TaskFragment task = (TaskFragment) wallet.getSupportFragmentManager().findFragmentByTag("Task_Freament");
        View root = task.getView();
        RecyclerView operate = root.findViewById(R.id.operateArea);
        RecyclerView offers = root.findViewById(R.id.offersArea);
        RecyclerView social = root.findViewById(R.id.socialOffersArea);
        RecyclerView games = root.findViewById(R.id.offer_like_luckycash);
        System.out.println("operate " + UiHost.count(operate) + " children " + operate.getChildCount());
        System.out.println("offers " + UiHost.count(offers) + " children " + offers.getChildCount());
        System.out.println("social " + UiHost.count(social) + " children " + social.getChildCount());
        System.out.println("games " + UiHost.count(games) + " children " + games.getChildCount());
        System.out.println("texts " + UiHost.texts(root));
    }
}
