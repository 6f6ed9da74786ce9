package gift.wallet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.WalletActivity;

@RunWith(RobolectricTestRunner.class)
public class GameWallFragmentTest {

    @Test
    public void listsPictureAndIconOffers() {
        String run = UUID.randomUUID().toString().substring(0, 8);
        JsonArray pictures = new JsonArray();
        pictures.add(offer("Picture A " + run));
        pictures.add(offer("Picture B " + run));
        JsonArray icons = new JsonArray();
        icons.add(offer("Icon C " + run));
        TestServers.wallet().seedGameWall(pictures, icons);
        WalletActivity wallet = UiHost.wallet();

        wallet.findViewById(R.id.tab_game).performClick();
        UiHost.frames();
        RecyclerView list = wallet.getSupportFragmentManager().findFragmentByTag("Game_Freament").getView()
                .findViewById(R.id.recycler_game_wall);
        UiHost.await(() -> UiHost.count(list) > 0);

        // The picture offers, a title row, then the icon offers.
        assertEquals(4, UiHost.count(list));
        int[] types = {0, 0, 1, 2};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        assertTrue(UiHost.texts(UiHost.item(list, 0)).contains("Picture A " + run));
        assertTrue(UiHost.texts(UiHost.item(list, 3)).contains("Icon C " + run));
        assertNull(UiHost.item(list, 3).findViewById(R.id.game_cover_iv));
    }

    private static JsonObject offer(String name) {
        JsonObject offer = new JsonObject();
        offer.addProperty("offer_id", name);
        offer.addProperty("app_name", name);
        offer.addProperty("bundle_id", "com.example." + name.replaceAll("\\W", "").toLowerCase());
        offer.addProperty("click_url", "http://tracker.example/click");
        return offer;
    }
}
