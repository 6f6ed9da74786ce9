/*
 * Opens the app's Reddit page with a plain view intent and no install check, so any app that
 * handles the URL may open it. On return, it reports "Reddit" to FollowHelper as "complete" if
 * five or more whole seconds passed, and "incomplete" otherwise.
 */
package gift.wallet.follow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class RedditFollowHelper extends Activity  {

    public static int startShareTime = 0;
    static int REDDIT_FOLLOW_REQUEST_CODE = 20013;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = Uri.parse("http://www.reddit.com/r/exampleapp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startShareTime = (int)(System.currentTimeMillis()/1000);
        startActivityForResult(intent, REDDIT_FOLLOW_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Both times are truncated to whole seconds, so the measured gap can exceed the real one.
        // Example: a start at 1000.9 s is stored as 1000 and a return at 1005.1 s reads 1005,
        // giving 5 and "complete" after only 4.2 s.
        int curTime = (int)(System.currentTimeMillis()/1000);

        // staying away for at least 5 seconds counts as a completed follow
        if (curTime - startShareTime >= 5)
        {
            FollowHelper.sendFollowResult("Reddit", "complete");
        }
        else
        {
            FollowHelper.sendFollowResult("Reddit", "incomplete");
        }

        finish();
    }
}
