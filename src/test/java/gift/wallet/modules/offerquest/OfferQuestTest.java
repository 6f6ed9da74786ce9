package gift.wallet.modules.offerquest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import gift.wallet.TestServers;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.ifunapi.TestUsers;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.modules.result.Result;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.server.WalletServer;

@RunWith(RobolectricTestRunner.class)
public class OfferQuestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Result> results = new ArrayList<>();
    private String userId;

    @Before
    public void signUp() throws Exception {
        RemoteConfigForTests.useDefaults();
        userId = TestUsers.signUp().fullyUserInfo.userId;
        EventBus.getDefault().register(this);
    }

    @After
    public void cleanUp() {
        EventBus.getDefault().unregister(this);
        TestServers.wallet().seedOfferQuests(new JsonArray());
    }

    /**
     * The platform hands the broadcast to the receiver the manifest names for it (Robolectric's own
     * delivery registers manifest receivers without their data scheme, so it is resolved here).
     */
    private void deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        receiver.onReceive(app, intent);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Subscribe
    public void onResult(Result result) {
        results.add(result);
    }

    private static JsonObject quest(String offerId, String appId, String source, int... perDay) {
        JsonObject quest = new JsonObject();
        quest.addProperty("offer_id", offerId);
        quest.addProperty("app_id", appId);
        quest.addProperty("bundle_id", appId);
        quest.addProperty("app_name", "Game " + offerId);
        quest.addProperty("source", source);
        quest.addProperty("click_url", "https://tracker.example/click?offer=" + offerId);
        quest.addProperty("total", perDay.length);
        JsonArray coins = new JsonArray();
        for (int c : perDay) {
            coins.add(c);
        }
        quest.add("per_day_coins", coins);
        return quest;
    }

    /** TaskFragment's call: load the quests and wait for the callback. */
    private List<OfferQuestBean> load() {
        final boolean[] done = {false};
        OfferQuestManager2.getInstance().loadOffers(app, () -> done[0] = true);
        TestServers.await(() -> done[0]);
        return OfferQuestManager2.getInstance().getOffers();
    }

    private static List<String> offerIds(List<OfferQuestBean> offers) {
        List<String> ids = new ArrayList<>();
        for (OfferQuestBean offer : offers) {
            ids.add(offer.offerId);
        }
        return ids;
    }

    @Test
    public void questsLoadFromTheServerKeepingOwnUploadsPlusThreeAndSkippingInstalledApps() {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        JsonArray quests = new JsonArray();
        quests.add(quest("own-" + tag, "com.own." + tag, "OWNUPLOAD_ANDROID", 30, 20));
        for (int i = 1; i <= 5; i++) {
            quests.add(quest("q" + i + "-" + tag, "com.q" + i + "." + tag, "NETWORK", 10 * i, 5));
        }
        TestServers.wallet().seedOfferQuests(quests);
        // Kept: own + 3 (own, q1, q2, q3); q2's app is on the device already, so its slot goes to the
        // first entry past them, q4.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.q2." + tag;
        shadowOf(app.getPackageManager()).installPackage(installed);

        List<OfferQuestBean> offers = load();

        assertEquals(userId, last(TestServers.wallet().requests("/ifun_pull/android_pull_data_v2")).query.get("user_id"));
        assertEquals(Arrays.asList("own-" + tag, "q1-" + tag, "q4-" + tag, "q3-" + tag), offerIds(offers));
        assertEquals("NONE", offers.get(2).installed);
        assertEquals(40, offers.get(2).currentCoins);
        assertEquals(offerIds(offers), offerIds(AppPreferences.getInstance().getOfferQuestApps()));
    }

    @Test
    public void anInstallBroadcastReportsTheInstallAndTheDailyRewardIsPaidOnce() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        String appId = "com.quest." + tag;
        JsonArray quests = new JsonArray();
        quests.add(quest("quest-" + tag, appId, "NETWORK", 40, 20));
        TestServers.wallet().seedOfferQuests(quests);
        load();
        int before = UserPreferences.getInstance().getCoins();
        int installReports = TestServers.wallet().requests("/users/android_gamewall_v2_install").size();

        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + appId)));
        TestServers.await(() -> "INSTALL".equals(OfferQuestManager2.getInstance().findOffer(appId).installed));

        assertEquals(installReports + 1, TestServers.wallet().requests("/users/android_gamewall_v2_install").size());
        assertEquals("INSTALL", AppPreferences.getInstance().getOfferQuestApps().get(0).installed);
        // The receiver claims the day's reward once the config's delay has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        TestServers.await(() -> results.size() == 1);
        assertEquals(Result.Status.SUCCESS, results.get(0).status);
        assertEquals(before + 40, UserPreferences.getInstance().getCoins());
        assertEquals(before + 40, TestServers.wallet().coins(userId));

        // A second claim the same day is refused and pays nothing.
        OfferQuestManager2.getInstance().claimReward(OfferQuestManager2.getInstance().findOffer(appId));
        TestServers.await(() -> results.size() == 2);
        assertEquals(Result.Status.FAIL, results.get(1).status);
        assertEquals(before + 40, UserPreferences.getInstance().getCoins());
        assertEquals(before + 40, TestServers.wallet().coins(userId));
    }

    /** An update of a quest's app (a remove and an add, both replacing) reports neither an uninstall nor an install. */
    @Test
    public void anUpdateOfAQuestAppReportsNothing() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        String appId = "com.quest." + tag;
        JsonArray quests = new JsonArray();
        quests.add(quest("quest-" + tag, appId, "NETWORK", 40, 20));
        quests.add(quest("other-" + tag, appId + ".other", "NETWORK", 40, 20));
        TestServers.wallet().seedOfferQuests(quests);
        load();
        int reports = TestServers.wallet().requests("/users/android_gamewall_v2_install").size();

        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + appId)).putExtra(Intent.EXTRA_REPLACING, true));
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + appId)).putExtra(Intent.EXTRA_REPLACING, true));
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + appId + ".other")));
        TestServers.await(() -> "INSTALL".equals(OfferQuestManager2.getInstance().findOffer(appId + ".other").installed));

        assertEquals(reports + 1, TestServers.wallet().requests("/users/android_gamewall_v2_install").size());
        assertEquals("NONE", OfferQuestManager2.getInstance().findOffer(appId).installed);
    }

    /**
     * TaskFragment starts OfferQuestManager once the quests have loaded: DuApps offers join on top, priced
     * from the config (default rank 50 at 1000 coins per 100 rank, split 0.5/0.3/0.2 over three days).
     */
    @Test
    public void duappsOffersJoinTheQuestsAndTheirInstallBroadcastUploadsReportsAndPaysThem() {
        TestServers.wallet().seedOfferQuests(new JsonArray());
        load();
        OfferQuestManager.getInstance().start(app);
        TestServers.await(() -> OfferQuestManager2.getInstance().getOffers().size() == 3);
        List<OfferQuestBean> offers = AppPreferences.getInstance().getOfferQuestApps();
        assertEquals(3, offers.size());
        for (OfferQuestBean offer : offers) {
            assertEquals(OfferQuestBean.OfferType.DUAPP, offer.offerType);
            assertEquals(Arrays.asList(250, 150, 100), offer.everyDayCoinsArray);
            assertEquals(500, offer.totalCoins);
        }
        int uploads = TestServers.wallet().requests("/content/android_upload_offer").size();
        Intent installed = new Intent("com.duapps.ad.ACTION_INSTALL").putExtra("ad_inct_rank", 50);

        // Nothing was opened yet: an install broadcast matches no offer.
        app.sendBroadcast(installed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(uploads, TestServers.wallet().requests("/content/android_upload_offer").size());

        // The detail screen keeps the offer the user opened; its app then arrives.
        OfferQuestBean chosen = offers.get(1);
        AppPreferences.getInstance().setToInstallOfferQuestApps(new ArrayList<>(Arrays.asList(chosen)));
        PackageInfo info = new PackageInfo();
        info.packageName = chosen.appId;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(installed);
        TestServers.await(() -> AppPreferences.getInstance().getToInstallOfferQuestApps().isEmpty());

        assertEquals(uploads + 1, TestServers.wallet().requests("/content/android_upload_offer").size());
        OfferQuestBean stored = AppPreferences.getInstance().getOfferQuestApps().get(1);
        assertEquals(chosen.appId, stored.appId);
        assertEquals("INSTALL", stored.installed);
        assertEquals(OfferQuestBean.OfferType.NORMAL, stored.offerType);
        assertEquals(stored.offerId, last(TestServers.wallet().requests("/users/android_gamewall_v2_install")).json().get("offer_id").getAsString());

        // The receiver claims the first day's coins after the config's delay; the server lists the offer after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        TestServers.await(() -> results.size() == 1);
        assertEquals(Result.Status.SUCCESS, results.get(0).status);
        assertEquals(WalletServer.START_COINS + 250, TestServers.wallet().coins(userId));
        assertEquals(WalletServer.START_COINS + 250, UserPreferences.getInstance().getCoins());
        OfferQuestBean listed = load().get(0);
        assertEquals(Arrays.asList(stored.offerId, "INSTALL", true, 500),
                Arrays.asList(listed.offerId, listed.installed, listed.isTodayAddCoins, listed.totalCoins));
    }
}
