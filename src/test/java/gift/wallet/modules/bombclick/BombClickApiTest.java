package gift.wallet.modules.bombclick;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import gift.wallet.TestServers;

@RunWith(RobolectricTestRunner.class)
public class BombClickApiTest {
    @Test
    public void pullsBothListsAndOpensNoneOfTheirLinks() throws Exception {
        String link = TestServers.wallet().baseUrl() + "/bombclick-link";
        JsonArray offers = new JsonParser().parse("[{aId:'a1',oId:'o1',redirect_url:'" + link + "'}]").getAsJsonArray();
        JsonArray urls = new JsonParser().parse("['" + link + "']").getAsJsonArray();
        TestServers.wallet().seedBombClick(offers, urls, "SomeAgent/1.0");
        int crBefore = TestServers.wallet().requests("/cr_offer").size();
        int iosBefore = TestServers.wallet().requests("/ios_cr_offer").size();

        BombClickApi.getInstance().pullCrOffer();
        BombClickApi.getInstance().pullIOSCrOffer();
        TestServers.await(() -> TestServers.wallet().requests("/cr_offer").size() > crBefore
                && TestServers.wallet().requests("/ios_cr_offer").size() > iosBefore);
        Thread.sleep(500);
        assertTrue(TestServers.wallet().requests("/bombclick-link").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BombClickApi")) {
            assertFalse(item.msg, item.msg.contains("failed"));
        }
    }
}
