package gift.wallet.modules.social;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gift.wallet.R;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.social.follow.FollowLauncher.FollowNetwork;
import gift.wallet.modules.social.share.ShareManager.ShareTarget;
import gift.wallet.modules.user.SocialOffersPreferences;
import gift.wallet.views.holders.OfferInfo;

@RunWith(RobolectricTestRunner.class)
public class InviteOptionLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void defaults() throws Exception {
        RemoteConfigForTests.useDefaults();
    }

    /** Each row as share target, follow network or row kind, with its reward (position). */
    private static List<String> describe(List<OfferInfo> rows) {
        List<String> result = new ArrayList<>();
        for (OfferInfo row : rows) {
            if (row.shareInfo != null) {
                result.add(row.shareInfo + " " + row.position);
            } else if (row.followInfo != null) {
                result.add(row.followInfo + " " + row.position);
            } else {
                result.add(row.count == OfferInfo.TYPE_TASK ? "TASK" : row.count == OfferInfo.TYPE_FOLLOW ? "SPLIT" : "?");
            }
        }
        return result;
    }

    /** TaskFragment's calls: the loader built on the host, then buildInviteItems. */
    @Test
    public void buildsARowPerTargetTheConfigEnablesThenTheTwoFixedRows() throws Exception {
        RemoteConfigForTests.set("task_fragment_config",
                "{\"enabled_share_offers\":[\"SHARE_TO_REDDIT\",\"SHARE_TO_FACEBOOK\"],\"enabled_follow_offers\":[\"FOLLOW_TWITTER\"]}");

        List<OfferInfo> rows = new InviteOptionLoader(app).buildInviteItems();

        assertEquals(Arrays.asList("SHARE_TO_FACEBOOK 20", "SHARE_TO_REDDIT 20", "FOLLOW_TWITTER 2", "TASK", "SPLIT"), describe(rows));
        assertEquals(app.getString(R.string.invite_share_to, app.getString(R.string.invite_share_facebook)), rows.get(0).description);
        assertEquals(app.getString(R.string.invite_follow_to, app.getString(R.string.invite_share_twitter)), rows.get(2).description);
    }

    /**
     * A paid follow drops its row; a paid share keeps its row with no reward (position 0, which
     * SocialOfferAdapter shows without coins), as the loader's own comment says: sharing again stays possible.
     */
    @Test
    public void aPaidFollowDropsItsRowAndAPaidShareStaysWithoutReward() {
        SocialOffersPreferences.getInstance().disableShare(ShareTarget.SHARE_TO_TWITTER);
        SocialOffersPreferences.getInstance().disableFollow(FollowNetwork.FOLLOW_REDDIT);

        List<OfferInfo> rows = new InviteOptionLoader(app).buildInviteItems();

        assertEquals(Arrays.asList("SHARE_TO_FACEBOOK 20", "SHARE_TO_GOOGLE_PLUS 20", "SHARE_TO_TWITTER 0", "SHARE_TO_INSTAGRAM 20",
                "SHARE_TO_REDDIT 20", "FOLLOW_FACEBOOK 2", "FOLLOW_GOOGLEPLUS 2", "FOLLOW_INSTAGRAM 2", "FOLLOW_TWITTER 2",
                "TASK", "SPLIT"), describe(rows));
    }
}
