/*
 * Opens the app's Instagram profile inside the Instagram app and reports to FollowHelper, under
 * platform "Instagram", whether the user stayed there at least five seconds. When Instagram cannot
 * be resolved, the activity shows a toast and finishes without sending any result. Otherwise
 * onCreate launches for a result, and onActivityResult sends "complete" or "incomplete" from the
 * elapsed whole seconds and then finishes.
 */
package gift.wallet.follow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class InstagramFollowHelper extends Activity {

    public static int startShareTime = 0;
    static int INSTAGRAM_FOLLOW_REQUEST_CODE = 20013;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isInstagramInstalled()){
            finish();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/exampleapp/"));
        // The explicit component hands the URL straight to the Instagram app's URL handler instead
        // of letting the system pick a browser.
        intent.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));

        // This is stamped after the install check, just before launch, so the timed window starts
        // when Instagram opens.
        startShareTime = (int)(System.currentTimeMillis()/1000);

        startActivityForResult(intent, INSTAGRAM_FOLLOW_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: a start of 500 and a return at 507 gives 7, which is at least 5, so the result
        // is "complete".
        int curTime = (int)(System.currentTimeMillis()/1000);

        // staying away for at least 5 seconds counts as a completed follow
        if ((curTime - startShareTime) >= 5)
        {
            FollowHelper.sendFollowResult("Instagram", "complete");
        }
        else
        {
            FollowHelper.sendFollowResult("Instagram", "incomplete");
        }

        finish();
    }

    /**
     * Probes the Instagram package for an image ACTION_SEND handler. If none is found, it returns
     * false and shows a toast.
     */
    private boolean isInstagramInstalled()
    {
        boolean result = false;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.instagram.android");

        shareIntent.setType("image/*");

        PackageManager pm = getPackageManager();

        ResolveInfo activityInfo = pm.resolveActivity(shareIntent, 0);


        if (activityInfo != null)
        {
            result = true;
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Instagram is not installed or too old.", Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
