/*
 * Shares a random message and the stored image through the Google Plus app, then reports
 * "GooglePlus" to ShareHelper. The report is "complete" if the user stayed away at least eight
 * seconds and "incomplete" otherwise. When Google Plus cannot be resolved, a toast is shown and
 * the activity finishes without sending a result. The start time is set just before launch, and
 * onActivityResult reads it back before finishing.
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

import com.google.android.gms.plus.PlusShare;

public class GooglePlusShareHelper extends Activity{

    public static int startShareTime = 0;
    public static int GOOGLE_PLUS_SHARE_REQUEST_CODE = 10113;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isGooglePlusInstalled()){
            finish();
            return;
        }

        // Takes a random message for the "GooglePlus" key from ShareHelper. The force-text flag
        // that the email share uses is not read here.
        String message = ShareHelper.getRandomShareMessage("GooglePlus");

        String filePath = Environment.getExternalStorageDirectory() + "/GiftWallet/share.png";

        // PlusShare.Builder produces a share intent carrying the text and the image stream, and
        // setPackage then pins it to the Google Plus app.
        Intent shareIntent = new PlusShare.Builder(this)
                .setText(message)
                .setType("image/png")
                .addStream(Uri.parse("file://" + filePath))
                .getIntent();
        shareIntent.setPackage("com.google.android.apps.plus");

        // The return check needs eight whole seconds measured from this stamp.
        startShareTime = (int)(System.currentTimeMillis()/1000);

        startActivityForResult(shareIntent, GOOGLE_PLUS_SHARE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: a start of 2000 and a return at 2007 gives 7, so the result is "incomplete"; a
        // return at 2008 gives "complete".
        int curTime = (int)(System.currentTimeMillis()/1000);

        // staying away for at least 8 seconds counts as a completed share
        if ((curTime - startShareTime) >= 8)
        {
            Log.d("Wallet", "share to googleplus succed.");
            ShareHelper.sendShareResult("GooglePlus", "complete");
        }
        else
        {
            ShareHelper.sendShareResult("GooglePlus", "incomplete");
        }

        finish();
    }

    /**
     * Returns true only if the Google Plus package resolves an image ACTION_SEND. Otherwise it
     * returns false and shows a toast.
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
