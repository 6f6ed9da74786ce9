package gift.wallet.modules.offerquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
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

@RunWith(RobolectricTestRunner.class)
public class OfferQuestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Result> results = new ArrayList<>();
    private String userId;

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.start();
    }

    @Before
    public void signUp() throws Exception {
        ShadowLog.stream = System.out;
        RemoteConfigForTests.useDefaults();
        userId = TestUsers.signUp().fullyUserInfo.userId;
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        TestServers.wallet().seedOfferQuests(new JsonArray());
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
    public void anInstallBroadcastReportsTheInstallAndTheDailyRewardIsPaidOnce() {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        String appId = "com.quest." + tag;
        JsonArray quests = new JsonArray();
        quests.add(quest("quest-" + tag, appId, "NETWORK", 40, 20));
        TestServers.wallet().seedOfferQuests(quests);
        load();
        int before = UserPreferences.getInstance().getCoins();
        int installReports = TestServers.wallet().requests("/users/android_gamewall_v2_install").size();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + appId)));
        try { TestServers.await(() -> false); } catch (AssertionError e) { StringBuilder b = new StringBuilder(); for (gift.wallet.server.WalletServer.Recorded r : TestServers.wallet().requests()) b.append(r.method + " " + r.path + " " + r.query + "\n"); System.out.println("DEBUG " + b + " prefs " + AppPreferences.getInstance().getOfferQuestApps() + " ctl " + OfferQuestManager2.getInstance().getOffers()); }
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

    @Test
    public void aDuappsInstallBroadcastUploadsTheOfferAndReportsItsInstall() {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        OfferQuestBean duapp = new OfferQuestBean();
        duapp.offerType = OfferQuestBean.OfferType.DUAPP;
        duapp.appId = "com.duapp." + tag;
        duapp.bundleId = duapp.appId;
        duapp.appName = "DU game";
        duapp.installed = "NONE";
        duapp.rank = 77;
        List<OfferQuestBean> list = new ArrayList<>();
        list.add(duapp);
        // What OfferQuestManager stores for DuApps offers, and the detail screen for the one the user opened.
        AppPreferences.getInstance().setOfferQuestApps(list);
        AppPreferences.getInstance().setToInstallOfferQuestApps(list);
        PackageInfo installed = new PackageInfo();
        installed.packageName = duapp.appId;
        shadowOf(app.getPackageManager()).installPackage(installed);
        int uploads = TestServers.wallet().requests("/content/android_upload_offer").size();

        app.sendBroadcast(new Intent("com.duapps.ad.ACTION_INSTALL").putExtra("ad_inct_rank", 77));
        try { TestServers.await(() -> false); } catch (AssertionError e) { StringBuilder b = new StringBuilder(); for (gift.wallet.server.WalletServer.Recorded r : TestServers.wallet().requests()) b.append(r.method + " " + r.path + " " + r.query + "\n"); System.out.println("DEBUG2 " + b + " prefs " + AppPreferences.getInstance().getOfferQuestApps() + " toinst " + AppPreferences.getInstance().getToInstallOfferQuestApps()); }
        TestServers.await(() -> AppPreferences.getInstance().getToInstallOfferQuestApps().isEmpty());

        assertEquals(uploads + 1, TestServers.wallet().requests("/content/android_upload_offer").size());
        OfferQuestBean stored = AppPreferences.getInstance().getOfferQuestApps().get(0);
        assertEquals("INSTALL", stored.installed);
        assertEquals(OfferQuestBean.OfferType.NORMAL, stored.offerType);
        assertNotNull(stored.offerId);
        assertEquals(stored.offerId, last(TestServers.wallet().requests("/users/android_gamewall_v2_install")).json().get("offer_id").getAsString());
    }
}
