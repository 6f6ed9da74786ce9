/*
 * Activity that opens the brand's profile in the Twitter app and reports a follow result to
 * FollowLauncher when the user returns. The deep link is only launched after the app passes the
 * share-intent check, and otherwise the activity finishes without reporting. On return, 5 or more
 * whole seconds counts as followed, and the activity then finishes.
 */
package gift.wallet.modules.social.follow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import gift.wallet.modules.social.follow.FollowLauncher.FollowNetwork;

public class TwitterFollowHelper extends Activity {

    static int requestCode = 20013;
    public static int startTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the app is missing, the toast is shown and the screen closes. Nothing is launched
        // and no result is reported.
        if (isTwitterAvailable()) {
            // Uses the app's own URI scheme, so it depends on the package check above to have
            // found the app.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplebrand"));
            // Set only on the launch path, immediately before starting the profile.
            startTime = (int) (System.currentTimeMillis()/1000);

            startActivityForResult(intent, requestCode);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int endTime = (int) (System.currentTimeMillis()/1000);
        // For example, a start of 3000 and an end of 3005 gives 5 and reports true, while an end
        // of 3002 reports false.
        if (endTime - startTime >= 5) {
            FollowLauncher.notifyFollowResult(FollowNetwork.FOLLOW_TWITTER, true);
        } else {
            FollowLauncher.notifyFollowResult(FollowNetwork.FOLLOW_TWITTER, false);
        }
        finish();
    }

    /**
     * Present means the package resolves an image ACTION_SEND intent. When it does not, a toast is
     * shown and false is returned.
     */
    private boolean isTwitterAvailable() {
        boolean exists = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setPackage("com.twitter.android");
        share.setType("image/*");
        if (getPackageManager().resolveActivity(share, 0) != null) {
            exists = true;
        } else {
            Toast.makeText(getApplicationContext(), "Twitter is not installed or too old.", Toast.LENGTH_SHORT).show();
        }
        return exists;
    }
}
