package gift.wallet.follow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the Facebook page, in the Facebook app when it is installed, else in the browser.
 */
public class FacebookFollowHelper extends Activity {

    public static int startShareTime = 0;
    static int FACEBOOK_FOLLOW_REQUEST_CODE = 20011;

    static String FACEBOOK_URL = "https://www.facebook.com/exampleapp";
    static String FACEBOOK_PAGE_ID = "123456789012345";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent;
        try {
            getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + FACEBOOK_PAGE_ID));
        }
        catch (PackageManager.NameNotFoundException ex) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL));
        }

        startShareTime = (int)(System.currentTimeMillis()/1000);

        startActivityForResult(intent, FACEBOOK_FOLLOW_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        int curTime = (int)(System.currentTimeMillis()/1000);

        // staying away for at least 5 seconds counts as a completed follow
        if ((curTime - startShareTime) >= 5)
        {
            FollowHelper.sendFollowResult("Facebook", "complete");
        }
        else
        {
            FollowHelper.sendFollowResult("Facebook", "incomplete");
        }

        finish();
    }
}
