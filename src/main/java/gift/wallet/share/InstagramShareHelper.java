/*
 * Sends the stored share image with a random caption to the Instagram app, then reports
 * "Instagram" to ShareHelper. The report is "complete" after at least twelve seconds away and
 * "incomplete" otherwise. The install probe runs first; on failure it shows a toast and the
 * activity finishes without sending any result. The start time is stamped immediately before the
 * launch that onActivityResult later measures against.
 */
package gift.wallet.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

public class InstagramShareHelper extends Activity {

    public static int startShareTime = 0;
    public static int INSTAGRAM_SHARE_REQUEST_CODE = 10010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (!isInstagramInstalled()){
            finish();
            return;
        }

       // Takes a random caption for the "Instagram" key from ShareHelper; ShareHelper's force-text
       // flag is not consulted here.
       String caption = ShareHelper.getRandomShareMessage("Instagram");

       String filePath = Environment.getExternalStorageDirectory() + "/GiftWallet/share.png";

       Uri imageUri =  Uri.parse("file://" + filePath);

       // A plain image ACTION_SEND, pinned to Instagram by package, carries the image URI and the
       // caption as extras.
       Intent i = new Intent(Intent.ACTION_SEND);
       i.setType("image/*");


       i.putExtra(Intent.EXTRA_STREAM, imageUri);
       i.putExtra(Intent.EXTRA_TEXT, caption);
       i.setPackage("com.instagram.android");

       startShareTime = (int)(System.currentTimeMillis()/1000);

       startActivityForResult(i, INSTAGRAM_SHARE_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: a start of 3000 and a return at 3011 gives 11, so the result is "incomplete"; a
        // return at 3012 gives "complete".
        int curTime = (int)(System.currentTimeMillis()/1000);

        // staying away for at least 12 seconds counts as a completed share
        if ((curTime - startShareTime) >= 12)
        {
            Log.d("Wallet", "share to instagram succed.");
            ShareHelper.sendShareResult("Instagram", "complete");
        }
        else
        {
            ShareHelper.sendShareResult("Instagram", "incomplete");
        }

        finish();
    }

    /**
     * Uses the same probe as the send itself, an image ACTION_SEND in the Instagram package. A
     * null resolve means false and a toast.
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
