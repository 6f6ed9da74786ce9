package gift.wallet.modules.ifunapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import gift.wallet.TestServers;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.modules.ifunapi.response.BaseResponse;
import gift.wallet.modules.ifunapi.response.OfferQuestResponse;
import gift.wallet.modules.ifunapi.response.PullGameWallResponse;
import gift.wallet.server.WalletServer;

@RunWith(RobolectricTestRunner.class)
public class OfferWallApiTest {
    private final OfferWallApi api = OfferWallApi.getInstance();

    @After
    public void forgetUser() {
        TestUsers.forgetCachedUser();
    }

    @Test
    public void pullGameDataServesTheGameWall() {
        String id = TestUsers.signUp().fullyUserInfo.userId;
        JsonArray pictures = array("{offer_id:'pic-1',app_name:'Pic Game',bundle_id:'com.pic.game',click_url:'http://x/<user_id>'}");
        JsonArray icons = array("{offer_id:'icon-1',app_name:'Icon Game',bundle_id:'com.icon.game'}");
        TestServers.wallet().seedGameWall(pictures, icons);

        PullGameWallResponse wall = Answer.ok(cb -> api.pullGameData(id, cb));
        assertEquals("pic-1", wall.picGameOffers.get(0).offerId);
        assertEquals("com.icon.game", wall.iconGameOffers.get(0).bundleId);
        List<WalletServer.Recorded> pulls = TestServers.wallet().requests("/ifun_pull/android_pull_data");
        assertEquals(id, pulls.get(pulls.size() - 1).query.get("user_id"));
    }

    @Test
    public void anInstalledQuestPaysItsDayOnce() {
        String id = TestUsers.signUp().fullyUserInfo.userId;
        String offerId = "quest-" + UUID.randomUUID();
        TestServers.wallet().seedOfferQuests(array("{offer_id:'" + offerId + "',app_id:'app-1',bundle_id:'com.quest.app',"
                + "app_name:'Quest App',total:3,per_day_coins:[30,20,10]}"));

        OfferQuestBean quest = Answer.ok((Consumer<ApiCallback<OfferQuestResponse>>) cb ->
                api.getOfferQuests(id, cb)).offerQuestList.get(0);
        assertEquals("NONE", quest.installed);
        assertEquals("200", Answer.ok((Consumer<ApiCallback<BaseResponse>>) cb ->
                api.installGameWall(id, quest, "INSTALL", cb)).code);

        BaseResponse paid = Answer.ok(cb -> api.increaseCoins(id, quest.bundleId, quest.offerId, cb));
        assertEquals("200", paid.code);
        assertEquals(WalletServer.START_COINS + 30, TestServers.wallet().coins(id));
        BaseResponse again = Answer.ok(cb -> api.increaseCoins(id, quest.bundleId, quest.offerId, cb));
        assertEquals(String.valueOf(WalletServer.ERR_ALREADY_CLAIMED), again.code);
        assertEquals(WalletServer.START_COINS + 30, TestServers.wallet().coins(id));

        OfferQuestBean after = Answer.ok((Consumer<ApiCallback<OfferQuestResponse>>) cb ->
                api.getOfferQuests(id, cb)).offerQuestList.get(0);
        assertEquals("INSTALL", after.installed);
        assertTrue(after.isTodayAddCoins);
    }

    private static JsonArray array(String... objects) {
        JsonArray array = new JsonArray();
        for (String object : objects) {
            array.add(new JsonParser().parse(object).getAsJsonObject());
        }
        return array;
    }
}
