package gift.wallet.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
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
public class ShareHelperTest {
    @Test
    public void twitterShareAnswersThroughTheBridge() throws Exception {
        Wallet wallet = Robolectric.buildActivity(Wallet.class).setup().get();
        installTwitter(wallet);

        TwitterShareHelper twitter = share(wallet, 401);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "GiftWallet/share.png").isFile());
        ShadowActivity.IntentForResult tweet = shadowOf(twitter).getNextStartedActivityForResult();
        assertEquals("com.twitter.android", tweet.intent.getComponent().getPackageName());
        assertEquals("Join me on Gift Wallet", tweet.intent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(twitter).receiveResult(tweet.intent, Activity.RESULT_OK, new Intent());
        assertTrue(twitter.isFinishing());
        JSONObject shared = answer(401);
        assertEquals("Twitter", shared.getString("platform"));
        assertEquals("complete", shared.getString("result"));

        // Twitter hands back no data when the tweet was not sent
        TwitterShareHelper cancelled = share(wallet, 402);
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("incomplete", answer(402).getString("result"));
    }

    /** The scripts' call: ShareHelper starts the Twitter helper activity, run here as the platform would. */
    private static TwitterShareHelper share(Wallet wallet, int callback) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("type", "Twitter");
        info.put("text", "Join me on Gift Wallet");
        info.put("imagePath", "share_image.png");
        info.put("forceUseText", "true");
        ShareHelper.show(info, callback);
        Intent helper = shadowOf(wallet).getNextStartedActivity();
        assertEquals(TwitterShareHelper.class.getName(), helper.getComponent().getClassName());
        return Robolectric.buildActivity(TwitterShareHelper.class, helper).setup().get();
    }

    /** The one string handed to a script function, once the main looper has run; its handle is released. */
    private static JSONObject answer(int callback) throws Exception {
        JSONObject answer = EngineBridge.answer(callback);
        assertTrue(Cocos2dxLuaJavaBridge.getReleasedFunctions().contains(callback));
        return answer;
    }

    private static void installTwitter(Activity activity) {
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(composer);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        packages.addIntentFilterForActivity(composer, send);
    }
}
