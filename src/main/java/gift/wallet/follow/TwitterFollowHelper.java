/*
 * Opens the app's Twitter profile through Twitter's own URL scheme and reports "Twitter" to
 * FollowHelper. The report is "complete" after at least five seconds away and "incomplete"
 * otherwise. When the Twitter app cannot be resolved, a toast is shown and the activity finishes
 * without sending a result. The start time is set only after the install check passes.
 */
package gift.wallet.follow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class TwitterFollowHelper extends Activity {

    public static int startShareTime = 0;
    static int TWITTER_FOLLOW_REQUEST_CODE = 20013;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTwitterInstalled()){
            finish();
            return;
        }

        Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=exampleapp"));

        startShareTime = (int)(System.currentTimeMillis()/1000);

        startActivityForResult(intent, TWITTER_FOLLOW_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: a start of 200 and a return at 203 gives 3, below 5, so the result is
        // "incomplete".
        int curTime = (int)(System.currentTimeMillis()/1000);

        // staying away for at least 5 seconds counts as a completed follow
        if ((curTime - startShareTime) >= 5)
        {
            FollowHelper.sendFollowResult("Twitter", "complete");
        }
        else
        {
            FollowHelper.sendFollowResult("Twitter", "incomplete");
        }

        finish();
    }

    /**
     * Resolves an image ACTION_SEND handler in the Twitter package. A null result means false and
     * a toast.
     */
    private boolean isTwitterInstalled()
    {
        boolean result = false;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.twitter.android");

        shareIntent.setType("image/*");

        PackageManager pm = getPackageManager();

        ResolveInfo activityInfo = pm.resolveActivity(shareIntent, 0);


        if (activityInfo != null)
        {
            result = true;
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Twitter is not installed or too old.", Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
