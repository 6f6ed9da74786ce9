/*
 * Builds a Reddit submit link whose title is a randomly chosen message template filled with the
 * user's referral code and the bonus amount, then opens it with a view intent. On return, it
 * reports "Reddit" to ShareHelper as "complete" if at least fifteen whole seconds passed, and
 * "incomplete" otherwise.
 */
package gift.wallet.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.prilanor.thirdparty.ParseTransferLayer;

import gift.wojingdaile.R;

import java.util.Random;

public class RedditShareHelper extends Activity {

    public static int startShareTime = 0;
    public static int REDDIT_SHARE_REQUEST_CODE = 11010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String invitecode = ParseTransferLayer.getStringUserInfo("referralCode");
        int inviteBonus = ParseTransferLayer.getNumberConfig("InviteBonus");

        // Templates come from a string-array resource, and the array must be non-empty because
        // nextInt(0) throws.
        String [] messages = getResources().getStringArray(R.array.reddit_messages);

        int index = new Random().nextInt(messages.length);

        // The referral code and the bonus, as a string, are the two format arguments, in that
        // order.
        String shareMessage = String.format(messages[index], invitecode, String.valueOf(inviteBonus));

        // The submitted URL ends in r plus the 1-based template number, so index 0 gives /r1 and
        // index 2 gives /r3. The title is URL-encoded so spaces or & in the message do not break
        // the query.
        Uri uri = Uri.parse("http://www.reddit.com/submit?url=http://app.example/r" + String.valueOf((index + 1)) + "&resubmit=true&title=" + Uri.encode(shareMessage));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startShareTime = (int)(System.currentTimeMillis()/1000);
        startActivityForResult(intent, REDDIT_SHARE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: a start of 4000 and a return at 4014 gives 14, so the result is "incomplete"; a
        // return at 4015 gives "complete".
        int curTime = (int)(System.currentTimeMillis()/1000);

        // staying away for at least 15 seconds counts as a completed share
        if ((curTime - startShareTime) >= 15)
        {
            Log.d("Wallet", "share to instagram succed.");
            ShareHelper.sendShareResult("Reddit", "complete");
        }
        else
        {
            ShareHelper.sendShareResult("Reddit", "incomplete");
        }

        finish();
    }
}
