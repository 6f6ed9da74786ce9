/*
 * Opens a Reddit submit page in a browser with a randomly picked title and a matching numbered
 * link. It reports a Reddit share result based on how long the user stayed away. onCreate starts
 * the browser, and onActivityResult reports the outcome and finishes.
 */
package gift.wallet.modules.social.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import gift.wallet.R;

import java.util.Random;

public class RedditShareHelper extends AppCompatActivity {
	public static int redditRequestCode = 11010;
	public static int startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] meals = getResources().getStringArray(R.array.reddit_messages);

		Random rand = new Random();
		// n indexes the title array, and offset = n + 1 numbers the shared link, so picking the
		// third title (n = 2) submits link number 3. The title is formatted with an empty string
		// and "50", then URL-encoded into the query.
		int n = rand.nextInt(meals.length);
		int offset = n + 1;
		String title = String.format(meals[n], "", String.valueOf(50));

		Uri uri = Uri.parse("http://www.reddit.com/submit?url=http://app-share.example/r" +
				offset + "&resubmit=true&title=" + Uri.encode(title));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startTime = (int)(System.currentTimeMillis() / 1000);

		// If no activity can open the URL, the exception is printed and no result is reported.
		try {
			startActivityForResult(intent, redditRequestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The time spent in the browser decides the reported result.
		int endTime = (int)(System.currentTimeMillis() / 1000);
		// Fifteen or more seconds away counts as success. Launched at 1000 s and back at 1015 s
		// reports true, while back at 1014 s reports false.
		if (endTime - startTime >= 15) {
			Log.d("Wallet", "share to instagram succed.");
			ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_REDDIT, true);
		} else {
			ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_REDDIT, false);
		}

		finish();
	}
}
