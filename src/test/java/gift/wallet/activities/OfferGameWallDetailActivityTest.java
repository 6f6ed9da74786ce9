package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.UUID;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.modules.offerquest.OfferQuestManager2;
import gift.wallet.modules.user.UserPreferences;

@RunWith(RobolectricTestRunner.class)
public class OfferGameWallDetailActivityTest {

    /** A quest row of the Task tab opens its detail; "earn" opens the offer's click link through OfferQuestManager2. */
    @Test
    public void theTaskTabsQuestOpensItsDetailWhoseButtonOpensTheOffer() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        JsonObject quest = new JsonObject();
        quest.addProperty("offer_id", "detail-" + tag);
        quest.addProperty("app_id", "com.detail." + tag);
        quest.addProperty("bundle_id", "com.detail." + tag);
        quest.addProperty("app_name", "Game " + tag);
        quest.addProperty("source", "OWNUPLOAD_ANDROID");
        quest.addProperty("click_url", "https://tracker.example/click?user=<user_id>");
        quest.addProperty("total", 4);
        quest.addProperty("total_coins", 110);
        JsonArray perDay = new JsonArray();
        for (int c : new int[]{40, 20, 20, 30}) {
            perDay.add(c);
        }
        quest.add("per_day_coins", perDay);
        JsonArray quests = new JsonArray();
        quests.add(quest);
        TestServers.wallet().seedOfferQuests(quests);

        WalletActivity wallet = UiHost.wallet();
        RecyclerView games = wallet.findViewById(R.id.offer_like_luckycash);
        UiHost.await(() -> OfferQuestManager2.getInstance().findOffer("com.detail." + tag) != null);
        UiHost.started();
        row(games, "Game " + tag).performClick();
        Intent opened = UiHost.started(i -> i.getComponent() != null
                && OfferGameWallDetailActivity.class.getName().equals(i.getComponent().getClassName()));
        assertNotNull(opened);

        OfferGameWallDetailActivity detail = Robolectric.buildActivity(OfferGameWallDetailActivity.class, opened).setup().get();
        UiHost.frames();
        assertEquals("Game " + tag, text(detail, R.id.offer_game_detail_title_tv));
        assertEquals("+ 110", text(detail, R.id.offer_game_detail_reward_coin_amount_tv));
        assertEquals("+40", text(detail, R.id.detail_step_1_coins_amount_tv));
        assertEquals("+20*2", text(detail, R.id.detail_step_2_coins_amount_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.offer_game_detail_pic_iv).getVisibility());

        detail.findViewById(R.id.new_game_wall_detail_earn_more_coins_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Field field = OfferQuestManager2.getInstance().getController().getClass().getDeclaredField("webView");
        field.setAccessible(true);
        WebView page = (WebView) field.get(OfferQuestManager2.getInstance().getController());
        assertEquals("https://tracker.example/click?user=" + UserPreferences.getInstance().getUserId(),
                shadowOf(page).getLastLoadedUrl());
    }

    private static String text(OfferGameWallDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < UiHost.count(list); i++) {
            View item = UiHost.item(list, i);
            if (UiHost.texts(item).contains(title)) {
                return item;
            }
        }
        throw new AssertionError("no row " + title + " in " + UiHost.texts(list));
    }
}
