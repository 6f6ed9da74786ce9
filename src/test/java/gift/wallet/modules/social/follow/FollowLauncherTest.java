package gift.wallet.modules.social.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gift.wallet.TestServers;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.ifunapi.TestUsers;
import gift.wallet.modules.social.follow.FollowLauncher.FollowNetwork;

@RunWith(RobolectricTestRunner.class)
public class FollowLauncherTest {
    private final List<String> results = new ArrayList<>();
    private ActivityController<WalletActivity> walletController;
    private WalletActivity wallet;

    /** WalletActivity hands itself to FollowLauncher when it starts. */
    @Before
    public void start() throws Exception {
        RemoteConfigForTests.useDefaults();
        TestUsers.signUp();
        TestServers.wallet().seedOfferQuests(new JsonArray());
        walletController = Robolectric.buildActivity(WalletActivity.class).setup();
        wallet = walletController.get();
        TestServers.await(() -> true);
        while (shadowOf(wallet).getNextStartedActivity() != null) {
            // started by WalletActivity itself
        }
    }

    /** Its screens leave the event bus as the activity closes. */
    @After
    public void close() {
        walletController.pause().stop().destroy();
    }

    /** SocialOfferAdapter's call; returns the helper WalletActivity started for it. */
    private FacebookFollowHelper follow() {
        FollowLauncher.launchFollow(FollowNetwork.FOLLOW_FACEBOOK, (network, followed) -> results.add(network + " " + followed));
        Intent helper = shadowOf(wallet).getNextStartedActivity();
        assertEquals(FacebookFollowHelper.class.getName(), helper.getComponent().getClassName());
        return Robolectric.buildActivity(FacebookFollowHelper.class, helper).setup().get();
    }

    /** The helper notes the wall-clock second it opened the page; moving that back stands for time spent there. */
    @Test
    public void followIsReportedOnlyAfterFiveSecondsAwayOnThePage() {
        FacebookFollowHelper soon = follow();
        Intent page = shadowOf(soon).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        FacebookFollowHelper.startTime -= 3;
        shadowOf(soon).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("FOLLOW_FACEBOOK false"), results);
        assertTrue(soon.isFinishing());

        FacebookFollowHelper away = follow();
        page = shadowOf(away).getNextStartedActivityForResult().intent;
        FacebookFollowHelper.startTime -= 5;
        shadowOf(away).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("FOLLOW_FACEBOOK false", "FOLLOW_FACEBOOK true"), results);
    }

    @Test
    public void withInstagramMissingTheFollowScreenCloses() {
        FollowLauncher.launchFollow(FollowNetwork.FOLLOW_INSTAGRAM, (network, followed) -> results.add(network + " " + followed));
        Intent helper = shadowOf(wallet).getNextStartedActivity();
        assertEquals(InstagramFollowHelper.class.getName(), helper.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(InstagramFollowHelper.class, helper).setup().get().isFinishing());
        assertTrue(results.isEmpty());
    }
}
