package gift.wallet.modules.push;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.TestServers;
import gift.wallet.modules.ifunapi.TestUsers;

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

    private static String deviceToken(String userId) {
        JsonElement token = TestServers.wallet().user(userId).get("device_token");
        return token == null ? null : token.getAsString();
    }
}
