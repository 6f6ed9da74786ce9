/*
 * Opens a Google Plus page and reports to FollowHelper, under platform "GooglePlus", whether the
 * user stayed away long enough to count as following. onCreate records the start time and checks
 * that the Google Plus app can take an image share. It then either finishes at once or opens the
 * page for a result. onActivityResult compares the elapsed whole seconds with 5, sends "complete"
 * or "incomplete", and finishes.
 */
package gift.wallet.follow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class GooglePlusFollowHelper extends Activity {

    /**
     * Whole seconds since the epoch, held in an int. The field is static, so it is shared by every
     * instance of this activity.
     */
    public static int startShareTime = 0;
    static int GOOGLE_PLUS_FOLLOW_REQUEST_CODE = 20012;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This is stamped before the install check, so it is set even when the activity then
        // finishes at once.
        startShareTime = (int)(System.currentTimeMillis()/1000);

        // When no app is found, the activity finishes without calling sendFollowResult, so Lua
        // gets no result for this request.
        if (!isGooglePlusInstalled()){
            finish();
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000/posts"));
            startActivityForResult(intent, GOOGLE_PLUS_FOLLOW_REQUEST_CODE);
        }
        catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000/posts"));
            startActivityForResult(intent, GOOGLE_PLUS_FOLLOW_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: a start of 1000 and a return at 1004 gives 4, which is below 5, so the result
        // is "incomplete"; a return at 1005 gives "complete".
        int curTime = (int)(System.currentTimeMillis()/1000);

        // staying away for at least 5 seconds counts as a completed follow
        if ((curTime - startShareTime) >= 5)
        {
            FollowHelper.sendFollowResult("GooglePlus", "complete");
        }
        else
        {
            FollowHelper.sendFollowResult("GooglePlus", "incomplete");
        }

        finish();
    }

    /**
     * Looks for an activity in the Google Plus package that accepts an image ACTION_SEND. A null
     * resolve counts as not installed, and a toast tells the user.
     */
    private boolean isGooglePlusInstalled()
    {
        boolean result = false;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.google.android.apps.plus");

        shareIntent.setType("image/*");

        PackageManager pm = getPackageManager();

        ResolveInfo activityInfo = pm.resolveActivity(shareIntent, 0);


        if (activityInfo != null)
        {
            result = true;
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Google Plus is not installed or too old.", Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
