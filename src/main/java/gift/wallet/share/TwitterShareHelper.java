package gift.wallet.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

/**
 * Sends the Twitter message as plain text to the Twitter app's share activity. If none is found,
 * it shows a toast and closes.
 */
public class TwitterShareHelper extends Activity {

    public static int TWITTER_SHARE_REQUEST_CODE = 10012;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String message = ShareHelper.getRandomShareMessage("Twitter");

        if (ShareHelper.mForceUseText){
            message = ShareHelper.mSharetext;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");

        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean found = false;
        for (ResolveInfo app : activityList) {
            if (app.activityInfo.packageName.startsWith("com.twitter.android")) {
                ActivityInfo activityInfo = app.activityInfo;
                intent.setClassName(activityInfo.packageName, activityInfo.name);
                found = true;
                break;
            }
        }

        if (!found) {
            Toast.makeText(getApplicationContext(), "Twitter is not installed or too old.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        startActivityForResult(intent, TWITTER_SHARE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Twitter hands back a result intent only when the tweet was sent.
        if (data != null)
        {
            Log.d("Wallet", "share to twitter succed.");
            ShareHelper.sendShareResult("Twitter", "complete");
        }
        else
        {
            ShareHelper.sendShareResult("Twitter", "incomplete");
        }

        finish();
    }
}
