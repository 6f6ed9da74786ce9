package gift.wallet.modules.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.google.gson.JsonElement;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gift.wallet.R;

import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.ifunapi.TestUsers;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;
import gift.wallet.views.bonus.RewardsDialog;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    @After
    public void forgetUser() {
        TestUsers.forgetCachedUser();
    }

    @Test
    public void uploadSendsTheTokenAndANullCallResendsTheStoredOne() {
        String id = TestUsers.signUp().fullyUserInfo.userId;
        PushManager.getInstance().uploadPushToken("push-token-1");
        TestServers.await(() -> "push-token-1".equals(deviceToken(id)));

        int before = TestServers.wallet().requests("/user/" + id).size();
        PushManager.getInstance().uploadPushToken(null);
        TestServers.await(() -> TestServers.wallet().requests("/user/" + id).size() > before);
        assertEquals("push-token-1", deviceToken(id));
    }

    @Test
    public void theAppUploadsThePushServicesTokenForItsUser() {
        UiHost.wallet();
        String id = UserPreferences.getInstance().getUserId();

        UiHost.await(() -> deviceToken(id) != null);
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("umeng_push_stand_in", 0)
                .getString("device_token", null), deviceToken(id));
    }

    @Test
    public void anOfferPushShowsItsRewardAndTheServersCoins() {
        WalletActivity wallet = UiHost.wallet();
        String id = UserPreferences.getInstance().getUserId();
        // An offer wall credited the user on the server, which pushes the balance record.
        TestServers.wallet().setCoins(id, WalletServer.START_COINS + 30);
        UMessage push = new UMessage();
        push.custom = "{\"alert\":\"Offer completed\",\"balance\":{\"change\":30,\"reason\":\"offerwall\"}}";
        PushAgent.getInstance(wallet).deliver(push);

        UiHost.await(() -> ShadowDialog.getLatestDialog() instanceof RewardsDialog);
        assertEquals("  x 30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.coins_tv)).getText().toString());
        UiHost.await(() -> UserPreferences.getInstance().getCoins() == WalletServer.START_COINS + 30);
        assertEquals(String.valueOf(WalletServer.START_COINS + 30), ((TextView) wallet.findViewById(R.id.tv_coin)).getText().toString());
        assertNull(AppPreferences.getInstance().getOfferBonusGot());
    }

    private static String deviceToken(String userId) {
        JsonElement token = TestServers.wallet().user(userId).get("device_token");
        return token == null ? null : token.getAsString();
    }
}
