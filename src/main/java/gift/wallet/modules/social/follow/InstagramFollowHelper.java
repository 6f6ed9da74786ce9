/*
 * Activity that opens the brand's Instagram profile and reports a follow result to FollowLauncher
 * when the user returns. onCreate checks for the app by resolving an image share intent. If the
 * app is present, it opens the profile through openInstagramProfile, which uses
 * buildInstagramIntent and falls back to the web profile through openWebUrl. Every launch path
 * uses the same requestCode, so onActivityResult applies the 5-second rule and finishes however
 * the profile was opened.
 */
package gift.wallet.modules.social.follow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import gift.wallet.modules.social.follow.FollowLauncher.FollowNetwork;

public class InstagramFollowHelper extends Activity {

    static int requestCode = 20013;
    public static int startTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the app is missing, the toast is shown and the screen closes. Nothing is launched
        // and no result is reported.
        if (!isInstagramAvailable()) {
            finish();
            return;
        }

        openInstagramProfile(this, "brandexample");
        // Set only after the launch call returns, which happens immediately, so the timing still
        // spans the visit.
        startTime = (int) (System.currentTimeMillis()/1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int endTime = (int) (System.currentTimeMillis()/1000);
        // For example, a startTime of 2000 and an endTime of 2006 reports true, while an endTime
        // of 2003 reports false.
        if (endTime - startTime >= 5) {
            FollowLauncher.notifyFollowResult(FollowNetwork.FOLLOW_INSTAGRAM, true);
        } else {
            FollowLauncher.notifyFollowResult(FollowNetwork.FOLLOW_INSTAGRAM, false);
        }
        finish();
    }

    /**
     * Returns true only when the package resolves an image ACTION_SEND intent. Otherwise it shows
     * a toast and returns false.
     */
    private boolean isInstagramAvailable() {
        boolean exists = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setPackage("com.instagram.android");
        share.setType("image/*");
        if (getPackageManager().resolveActivity(share, 0) != null) {
            exists = true;
        } else {
            Toast.makeText(getApplicationContext(), "Instagram is not installed or too old.", Toast.LENGTH_SHORT).show();
        }
        return exists;
    }

    /**
     * Starts the intent from buildInstagramIntent on the given activity. If no activity can handle
     * it, the web profile URL built from the same username is opened for a result instead.
     */
    public static void openInstagramProfile(Activity context, String username) {
        try {
            context.startActivityForResult(buildInstagramIntent(context.getPackageManager(), username), requestCode);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            openWebUrl(context, "http://instagram.com/" + username);
        }
    }

    public static Intent buildInstagramIntent(PackageManager packageManager, String username){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            PackageInfo info = packageManager.getPackageInfo("com.instagram.android", 0);
            // A missing package surfaces as the NameNotFoundException caught below, which falls
            // through to the raw-username intent.
            if (info != null) {
                if(username.endsWith("/")){
                    username = username.substring(0, username.length() -1);
                }
                final String shortUrl = "http://instagram.com/_u/" + username.substring(username.lastIndexOf("/")+1);
                intent.setData(Uri.parse(shortUrl));
                intent.setPackage("com.instagram.android");
                return intent;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        intent.setData(Uri.parse(username));
        return intent;
    }

    /**
     * Uses the same requestCode as the app path, so the caller's onActivityResult handles both
     * paths alike.
     */
    public static void openWebUrl(Activity context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivityForResult(intent, requestCode);
    }
}
