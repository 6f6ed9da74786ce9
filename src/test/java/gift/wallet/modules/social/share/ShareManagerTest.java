package gift.wallet.modules.social.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gift.wallet.modules.social.share.ShareManager.ShareTarget;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @Before
    public void clearStarts() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // started during the application's start
        }
    }

    /** What InviteFragment and SocialOfferAdapter do: start the target's helper with a listener. */
    private Intent share(ShareTarget target) {
        ShareManager.startShareActivity(target, (shared, t) -> results.add(t + " " + shared));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startsTheHelperOfEachTarget() {
        Map<ShareTarget, Class<? extends Activity>> helpers = new LinkedHashMap<>();
        helpers.put(ShareTarget.SHARE_TO_FACEBOOK, FacebookShareHelper.class);
        helpers.put(ShareTarget.SHARE_TO_GOOGLE_PLUS, GooglePlusShareHelper.class);
        helpers.put(ShareTarget.SHARE_TO_TWITTER, TwitterShareHelper.class);
        helpers.put(ShareTarget.SHARE_TO_INSTAGRAM, InstagramShareHelper.class);
        helpers.put(ShareTarget.SHARE_TO_REDDIT, RedditShareHelper.class);
        for (Map.Entry<ShareTarget, Class<? extends Activity>> entry : helpers.entrySet()) {
            assertEquals(entry.getValue().getName(), share(entry.getKey()).getComponent().getClassName());
        }
    }

    /** The Facebook dialog's result decides: posted is a share, cancelled is not; offline fails at once. */
    @Test
    public void facebookReportsWhatTheShareDialogAnswers() {
        FacebookShareHelper posted = Robolectric.buildActivity(FacebookShareHelper.class, share(ShareTarget.SHARE_TO_FACEBOOK)).setup().get();
        Intent dialog = shadowOf(posted).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.katana", dialog.getPackage());
        shadowOf(posted).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "post-1"));
        assertEquals(Arrays.asList("SHARE_TO_FACEBOOK true"), results);
        assertTrue(posted.isFinishing());

        FacebookShareHelper cancelled = Robolectric.buildActivity(FacebookShareHelper.class, share(ShareTarget.SHARE_TO_FACEBOOK)).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("SHARE_TO_FACEBOOK true", "SHARE_TO_FACEBOOK false"), results);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        FacebookShareHelper offline = Robolectric.buildActivity(FacebookShareHelper.class, share(ShareTarget.SHARE_TO_FACEBOOK)).setup().get();
        assertEquals(Arrays.asList("SHARE_TO_FACEBOOK true", "SHARE_TO_FACEBOOK false", "SHARE_TO_FACEBOOK false"), results);
        assertTrue(offline.isFinishing());
    }

    /** Installs an app whose activity answers the probe intent. */
    private void install(Intent probe, String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(probe, info);
    }

    /** The tweet reads whole: the invite code the messages once named is formatted as "". */
    @Test
    public void twitterSharesAMessageWithoutAGap() {
        install(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.twitter.android", "com.twitter.composer.ComposerActivity");
        TwitterShareHelper helper = Robolectric.buildActivity(TwitterShareHelper.class, share(ShareTarget.SHARE_TO_TWITTER)).setup().get();
        String text = shadowOf(helper).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(" 50 bonus coins.") && !text.contains("  "));
    }

    /**
     * The prepared image goes to Instagram through the FileProvider; twelve seconds away counts as shared.
     * The helper notes the wall-clock second it left; moving that back stands for time spent in Instagram.
     */
    @Test
    public void instagramCountsAsSharedOnlyAfterTwelveSecondsAway() {
        install(new Intent(Intent.ACTION_SEND).setPackage("com.instagram.android").setType("image/*"),
                "com.instagram.android", "com.instagram.share.ShareHandlerActivity");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        InstagramShareHelper quick = Robolectric.buildActivity(InstagramShareHelper.class, share(ShareTarget.SHARE_TO_INSTAGRAM)).setup().get();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "GiftWalletPro/share.png").length() > 0);
        Intent sent = shadowOf(quick).getNextStartedActivityForResult().intent;
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals("gift.wojingdaile.fileprovider", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        InstagramShareHelper.startTime -= 10;
        shadowOf(quick).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("SHARE_TO_INSTAGRAM false"), results);
        assertTrue(quick.isFinishing());

        InstagramShareHelper away = Robolectric.buildActivity(InstagramShareHelper.class, share(ShareTarget.SHARE_TO_INSTAGRAM)).setup().get();
        sent = shadowOf(away).getNextStartedActivityForResult().intent;
        InstagramShareHelper.startTime -= 12;
        shadowOf(away).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("SHARE_TO_INSTAGRAM false", "SHARE_TO_INSTAGRAM true"), results);
    }
}
