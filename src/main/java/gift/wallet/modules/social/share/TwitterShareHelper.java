/*
 * Shares a random Twitter message as plain text straight to the Twitter app. When no matching
 * activity exists, it shows a toast and closes. Success is judged in onActivityResult by whether a
 * result intent came back, not by elapsed time.
 */
package gift.wallet.modules.social.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class TwitterShareHelper extends Activity {

	public static int twitterRequestCode = 10012;
	public static int startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String content = ShareManager.getShareMessage("Twitter");
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, content);

		intent.setType("text/plain");

		PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		boolean isShared = false;
		// Takes the first default-category text/plain send activity whose package starts with
		// com.twitter.android, and targets it by explicit class name so no chooser appears.
		for (final ResolveInfo app : activityList) {
			if ((app.activityInfo.packageName).startsWith("com.twitter.android")) {
				final ActivityInfo activityInfo = app.activityInfo;
				intent.setClassName(activityInfo.packageName, activityInfo.name);
				isShared = true;
				break;
			}
		}

		if (isShared) {
			startActivityForResult(intent, twitterRequestCode);
		} else {
			Toast.makeText(this, "Twitter is not installed or too old.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}



	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A non-null returned intent is reported as success and a null one as failure. resultCode
		// is not checked.
		if (intent != null) {
			Log.d("Wallet", "share to twitter succed.");
			ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_TWITTER, true);
		} else {
			ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_TWITTER, false);
		}

		finish();
	}
}
