/*
 * Activity that opens the brand's subreddit page in any app that handles the URL and reports a
 * follow result to FollowLauncher when the user returns. A return 5 or more whole seconds after
 * launch reports true, and a quicker return reports false. If the launch throws, the exception is
 * only printed and no result is sent.
 */
package gift.wallet.modules.social.follow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import gift.wallet.modules.social.follow.FollowLauncher.FollowNetwork;

public class RedditFollowHelper extends Activity {

    static int requestCode = 20013;
    public static int startTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = Uri.parse("http://www.reddit.com/r/brandexample");

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Recorded before the launch so that the elapsed time in onActivityResult covers the
        // visit.
        startTime = (int) (System.currentTimeMillis()/1000);
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int endTime = (int) (System.currentTimeMillis()/1000);
        // Whole-second difference. For example, 7 seconds reports true and 3 seconds reports
        // false.
        if (endTime - startTime >= 5) {
            FollowLauncher.notifyFollowResult(FollowNetwork.FOLLOW_REDDIT, true);
        } else {
            FollowLauncher.notifyFollowResult(FollowNetwork.FOLLOW_REDDIT, false);
        }
        finish();
    }
}
