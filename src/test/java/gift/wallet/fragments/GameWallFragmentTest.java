package gift.wallet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;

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
        RecyclerView list = openGameTab(UiHost.wallet());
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

    @Test
    public void aTapOpensAnInstalledGameOrTracksTheClickToTheStore() {
        String run = UUID.randomUUID().toString().substring(0, 8);
        JsonObject installed = offer("Installed " + run);
        JsonObject absent = offer("Absent " + run);
        String absentBundle = absent.get("bundle_id").getAsString();
        absent.addProperty("click_url", TestServers.wallet().baseUrl() + "/click?bundle_id=" + absentBundle + "&user_id=<user_id>");
        JsonArray pictures = new JsonArray();
        pictures.add(installed);
        JsonArray icons = new JsonArray();
        icons.add(absent);
        TestServers.wallet().seedGameWall(pictures, icons);
        String installedBundle = installed.get("bundle_id").getAsString();
        install(installedBundle);
        RecyclerView list = openGameTab(UiHost.wallet());
        String userId = UserPreferences.getInstance().getUserId();
        UiHost.await(() -> UiHost.count(list) == 3);

        UiHost.item(list, 0).findViewById(R.id.game_play_btn).performClick();
        assertNotNull(UiHost.started(i -> i.getComponent() != null && installedBundle.equals(i.getComponent().getPackageName())));

        UiHost.item(list, 2).findViewById(R.id.game_play_btn).performClick();
        List<Intent> opened = new ArrayList<>();
        UiHost.await(() -> opened.addAll(UiHost.started()) && Intent.ACTION_VIEW.equals(opened.get(opened.size() - 1).getAction()));
        assertEquals("market://details?id=" + absentBundle, opened.get(opened.size() - 1).getDataString());
        List<WalletServer.Recorded> clicks = TestServers.wallet().requests("/click");
        assertEquals(userId, clicks.get(clicks.size() - 1).query.get("user_id"));
    }

    private static RecyclerView openGameTab(WalletActivity wallet) {
        wallet.findViewById(R.id.tab_game).performClick();
        UiHost.frames();
        return wallet.getSupportFragmentManager().findFragmentByTag("Game_Freament").getView().findViewById(R.id.recycler_game_wall);
    }

    private static void install(String bundle) {
        ComponentName main = new ComponentName(bundle, bundle + ".MainActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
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
