/*
 * Activity that opens the brand's Google+ posts page and reports a follow result to FollowLauncher
 * when the user returns. If no Google+ share handler resolves, it shows a toast and finishes
 * without reporting anything. Otherwise it views the page for a result and applies the same rule
 * as the other helpers: a return after 5 or more whole seconds counts as followed.
 */
package gift.wallet.modules.social.follow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import gift.wallet.modules.social.follow.FollowLauncher.FollowNetwork;

public class GooglePlusFollowHelper extends Activity {

    static int requestCode = 20012;
    public static int startTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recorded before the availability check, and unused if the check fails.
        startTime = (int) (System.currentTimeMillis()/1000);

        // On this path no result is sent, so the listener gets no callback for this attempt.
        if (!isGooglePlusAvailable()) {
            finish();
        } else {
            // Launched for a result so that onActivityResult runs when the user comes back.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/100000000000000000000/posts"));
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/100000000000000000000/posts"));
                startActivityForResult(intent, requestCode);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int endTime = (int) (System.currentTimeMillis()/1000);
        // Whole seconds since onCreate. A difference of 5 or more reports true and anything less
        // reports false.
        if (endTime - startTime >= 5) {
            FollowLauncher.notifyFollowResult(FollowNetwork.FOLLOW_GOOGLEPLUS, true);
        } else {
            FollowLauncher.notifyFollowResult(FollowNetwork.FOLLOW_GOOGLEPLUS, false);
        }
        finish();
    }

    /**
     * Treats the app as present only if it resolves an image ACTION_SEND intent restricted to its
     * package. An installed version without such a handler counts as missing and triggers the
     * toast.
     */
    private boolean isGooglePlusAvailable() {
        boolean exists = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setPackage("com.google.android.apps.plus");
        share.setType("image/*");
        if (getPackageManager().resolveActivity(share, 0) != null) {
            exists = true;
        } else {
            Toast.makeText(getApplicationContext(), "Google Plus is not installed or too old.", Toast.LENGTH_SHORT).show();
        }
        return exists;
    }
}
