/*
 * Activity that opens the brand's Facebook page and reports a follow result back to FollowLauncher
 * when the user returns. createIntent picks a page deep link when the Facebook app package is
 * installed and the web page otherwise. onActivityResult counts the follow as done if 5 or more
 * whole seconds passed since launch, then finishes. startTime is static, so it is shared by every
 * instance of this class.
 */
package gift.wallet.modules.social.follow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import gift.wallet.modules.social.follow.FollowLauncher.FollowNetwork;

public class FacebookFollowHelper extends Activity {

    static int requestCode = 20011;
    public static int startTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = null;
        intent =  createIntent();
        // Taken just before launching, so the elapsed time covers the whole visit to the page.
        startTime = (int) (System.currentTimeMillis()/1000);

        try {
            // If the first launch throws, the web URL is tried next. If that also throws, nothing
            // is launched and no follow result is ever sent to the listener.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            try {

                intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplebrand"));
                startActivityForResult(intent, requestCode);
            }
            catch (Exception e2) {
            }
        }

    }

    public Intent createIntent() {

        String facebookUrl = "https://www.facebook.com/examplebrand";

        String facebookID = "123456789012345";
        PackageManager packageManager = getPackageManager();
        Intent intent = null;
        try {
            // Throws NameNotFoundException when the package is absent, and the catch below then
            // picks the web URL instead.
            packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            String uri = "fb://page/" + facebookID;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        }

        return intent;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int endTime = (int) (System.currentTimeMillis()/1000);
       // Seconds are truncated. For example, a start of 1000 and an end of 1004 gives 4 and
       // reports false, while an end of 1005 reports true.
       if (endTime - startTime >= 5) {
           FollowLauncher.notifyFollowResult(FollowNetwork.FOLLOW_FACEBOOK, true);
        } else {
           FollowLauncher.notifyFollowResult(FollowNetwork.FOLLOW_FACEBOOK, false);
        }
        finish();
    }
}
