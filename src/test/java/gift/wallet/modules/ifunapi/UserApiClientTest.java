package gift.wallet.modules.ifunapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.modules.ifunapi.entity.card.CardList;
import gift.wallet.modules.ifunapi.entity.user.SimpleUserInfo;
import gift.wallet.modules.ifunapi.response.AppInitResponse;
import gift.wallet.modules.ifunapi.response.BonusResponse;
import gift.wallet.modules.ifunapi.response.FetchBalanceResponse;
import gift.wallet.modules.ifunapi.response.FetchCardsResponse;
import gift.wallet.modules.ifunapi.response.FetchOrdersResponse;
import gift.wallet.modules.ifunapi.response.PlayClassicChestResponse;
import gift.wallet.modules.ifunapi.response.PlayClassicLuckySpinResponse;
import gift.wallet.modules.ifunapi.response.RedeemResponse;
import gift.wallet.modules.ifunapi.response.UpdateUserResponse;
import gift.wallet.modules.ifunapi.response.UserResponse;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;

@RunWith(RobolectricTestRunner.class)
public class UserApiClientTest {
    private final UserApiClient client = UserApiClient.getInstance();

    @After
    public void forgetUser() {
        TestUsers.forgetCachedUser();
    }

    @Test
    public void signUpSavesTheUserAndGetUserFindsIt() {
        AppInitResponse login = TestUsers.signUp();
        String id = login.fullyUserInfo.userId;
        UserPreferences prefs = UserPreferences.getInstance();
        assertEquals(id, prefs.getUserId());
        assertEquals(login.fullyUserInfo.token, prefs.getToken());
        assertEquals(WalletServer.START_COINS, prefs.getCoins());
        assertNotNull(prefs.getClassicChestForTime().classicChestForTimeItem);
        assertNotNull(prefs.getClassicLuckySpin().classicLuckySpinPrefetchResultListItems);
        assertNotNull(prefs.getRemoteConfig());

        UserResponse user = Answer.ok(cb -> client.getUser(id, cb));
        assertEquals(id, user.user.userId);
        assertEquals(WalletServer.START_COINS, user.user.coins);
    }

    @Test
    public void updateUserSendsOnlyTheFilledFields() {
        String id = TestUsers.signUp().fullyUserInfo.userId;
        Answer.ok((Consumer<ApiCallback<UpdateUserResponse>>) cb ->
                client.updateUser(id, new SimpleUserInfo("me@mail.example", "pay@mail.example"), cb));
        UpdateUserResponse second = Answer.ok(cb -> client.updateUser(id, new SimpleUserInfo("", "pay2@mail.example"), cb));
        assertEquals("me@mail.example", second.user.email);
        assertEquals("pay2@mail.example", second.user.paypalEmal);
        assertEquals("pay2@mail.example", TestServers.wallet().user(id).get("paypal_email").getAsString());
    }

    @Test
    public void balanceComesInPages() {
        String id = TestUsers.signUp().fullyUserInfo.userId;
        Answer.ok((Consumer<ApiCallback<BonusResponse>>) cb -> client.submitRateBonus(id, cb));
        Answer.ok((Consumer<ApiCallback<BonusResponse>>) cb -> client.activateLockScreen(id, 1, cb));

        FetchBalanceResponse first = Answer.ok(cb -> client.getBalance(id, 2, 0, cb));
        assertEquals(2, first.balanceRecords.size());
        assertEquals(WalletServer.LOCK_SCREEN_BONUS, first.balanceRecords.get(0).change);
        assertEquals("2", first.next);
        FetchBalanceResponse second = Answer.ok(cb -> client.getBalance(id, 2, 2, cb));
        assertEquals(1, second.balanceRecords.size());
        assertEquals(WalletServer.START_COINS, second.balanceRecords.get(0).change);
        assertNull(second.next);
    }

    @Test
    public void redeemSpendsTheCardPriceAndListsTheOrder() {
        String id = TestUsers.signUp().fullyUserInfo.userId;
        TestServers.wallet().setCoins(id, 6000);
        FetchCardsResponse cards = Answer.ok(cb -> client.queryAvailableCards(id, "US", cb));
        CardList paypal = cards.cardList.get(0);
        String sku = paypal.cardItemList.get(1).sku;
        int price = Integer.parseInt(paypal.cardItemList.get(1).price);

        RedeemResponse redeem = Answer.ok(cb -> client.redeemCard(id, sku, "US", cb));
        assertEquals(6000 - price, redeem.user.coins);
        assertNotNull(redeem.order.claim_code);
        FetchOrdersResponse orders = Answer.ok(cb -> client.getOrders(id, 10, cb));
        assertEquals(1, orders.orders.size());
        assertEquals(redeem.order.claim_code, orders.orders.get(0).claim_code);

        Answer<RedeemResponse> refused = Answer.of(cb -> client.redeemCard(id, sku, "US", cb));
        assertEquals(WalletServer.ERR_NOT_ENOUGH_COINS, refused.error.getErrorCode());
        assertEquals("not enough coins: " + price + " needed, " + (6000 - price) + " held", refused.error.getServerMessage());
        assertEquals(6000 - price, TestServers.wallet().coins(id));
    }

    @Test
    public void eachBonusPaysOnce() {
        String inviteCode = TestUsers.signUp().fullyUserInfo.inviteCode;
        String id = TestUsers.signUp().fullyUserInfo.userId;
        List<Consumer<ApiCallback<BonusResponse>>> bonuses = Arrays.asList(
                cb -> client.submitInviteBonus(id, inviteCode, cb),
                cb -> client.submitRateBonus(id, cb),
                cb -> client.submitSocialFollow(id, "facebook", "follow_bonus", cb),
                cb -> client.submitSocialFollow(id, "twitter", "share_bonus", cb),
                cb -> client.activateLockScreen(id, 1, cb));
        int coins = WalletServer.START_COINS;
        for (Consumer<ApiCallback<BonusResponse>> bonus : bonuses) {
            BonusResponse paid = Answer.ok(bonus);
            int change = paid.balanceRecords.get(0).change;
            assertTrue(change > 0);
            coins += change;
            assertEquals(coins, paid.fullyUserInfo.coins);
            assertEquals(WalletServer.ERR_ALREADY_CLAIMED, Answer.of(bonus).error.getErrorCode());
        }
        assertEquals(coins, TestServers.wallet().coins(id));
    }

    @Test
    public void playGameAndGetRewardChangeTheCoins() {
        AppInitResponse login = TestUsers.signUp();
        String id = login.fullyUserInfo.userId;
        int chestCoins = TestServers.wallet().chestConfig().get("reward_coins").getAsInt();

        PlayClassicChestResponse chest = Answer.ok(cb -> client.playGame(id, cb));
        assertTrue(chest.result);
        assertEquals(WalletServer.START_COINS + chestCoins, chest.fullyUserInfo.coins);
        PlayClassicChestResponse coolingDown = Answer.ok(cb -> client.playGame(id, cb));
        assertFalse(coolingDown.result);
        assertEquals(WalletServer.START_COINS + chestCoins, coolingDown.fullyUserInfo.coins);

        String key = login.gameInfo.classicLuckySpin.classicLuckySpinPrefetchResultListItems.get(0).rewardKey;
        int prize = Integer.parseInt(login.gameInfo.classicLuckySpin.classicLuckySpinPrefetchResultListItems.get(0).reward);
        PlayClassicLuckySpinResponse spin = Answer.ok(cb -> client.getReward(id, Collections.singletonList(key),
                Collections.<String>emptyList(), 0, 0, cb));
        assertTrue(spin.rewardList.get(0).result);
        assertEquals(WalletServer.START_COINS + chestCoins + prize, spin.fullyUserInfo.coins);
    }

    @Test
    public void getRewardSendsTheKeysOfEachListApart() {
        String id = TestUsers.signUp().fullyUserInfo.userId;
        Answer.of((Consumer<ApiCallback<PlayClassicLuckySpinResponse>>) cb -> client.getReward(id,
                Arrays.asList("key1", "key2"), Arrays.asList("unused1", "unused2"), 0, 0, cb));
        List<WalletServer.Recorded> games = TestServers.wallet().requests("/game/" + id);
        JsonObject game = new JsonParser().parse(games.get(games.size() - 1).body).getAsJsonObject().getAsJsonObject("game_info");
        assertEquals("key1,key2", game.get("reward_key_list").getAsString());
        assertEquals("unused1,unused2", game.get("unused_prefetched_result_list").getAsString());
    }

    @Test
    public void httpErrorReachesOnErrorWithTheServerMessage() {
        String id = TestUsers.signUp().fullyUserInfo.userId;
        Answer<BonusResponse> answer = Answer.of(cb -> client.submitInviteBonus(id, "NOPE", cb));
        assertNull(answer.response);
        assertEquals(WalletServer.ERR_INVALID_REFERRAL, answer.error.getErrorCode());
        assertEquals("invalid referral code NOPE", answer.error.getServerMessage());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string._605), answer.error.getUserMessage());
    }
}
