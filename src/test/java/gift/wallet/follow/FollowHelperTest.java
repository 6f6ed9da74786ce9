package gift.wallet.follow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import gift.wallet.EngineBridge;
import gift.wallet.Wallet;

@RunWith(RobolectricTestRunner.class)
public class FollowHelperTest {
    @Test
    public void twitterFollowAnswersThroughTheBridge() throws Exception {
        Wallet wallet = Robolectric.buildActivity(Wallet.class).setup().get();
        installTwitter(wallet);

        // back from Twitter at once: not counted as a follow
        TwitterFollowHelper quick = follow(wallet, 501);
        ShadowActivity.IntentForResult profile = shadowOf(quick).getNextStartedActivityForResult();
        assertEquals("twitter://user?screen_name=exampleapp", profile.intent.getDataString());
        shadowOf(quick).receiveResult(profile.intent, Activity.RESULT_CANCELED, null);
        JSONObject early = EngineBridge.answer(501);
        assertEquals("Twitter", early.getString("platform"));
        assertEquals("incomplete", early.getString("result"));

        // away for at least five seconds: a follow
        TwitterFollowHelper stayed = follow(wallet, 502);
        TwitterFollowHelper.startShareTime -= 10;
        shadowOf(stayed).receiveResult(shadowOf(stayed).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("complete", EngineBridge.answer(502).getString("result"));
    }

    /** The scripts' call: FollowHelper starts the Twitter helper activity, run here as the platform would. */
    private static TwitterFollowHelper follow(Wallet wallet, int callback) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("type", "Twitter");
        FollowHelper.show(info, callback);
        Intent helper = shadowOf(wallet).getNextStartedActivity();
        assertEquals(TwitterFollowHelper.class.getName(), helper.getComponent().getClassName());
        return Robolectric.buildActivity(TwitterFollowHelper.class, helper).setup().get();
    }

    private static void installTwitter(Activity activity) throws Exception {
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(composer);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        packages.addIntentFilterForActivity(composer, send);
    }
}
