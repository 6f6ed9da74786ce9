/*
 * Shares the image at GiftWalletPro/share.png on external storage, with a random Google+ message,
 * to the Google+ app. It judges success by how long the user stayed away. shouldShareImage and
 * onShareReady are BaseShareActivity hooks. onShareReady records startTime in whole seconds before
 * launching the app, and onActivityResult compares that time with the moment control returns and
 * reports the outcome through ShareManager.
 */
package gift.wallet.modules.social.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

import gift.wallet.activities.BaseShareActivity;

import java.io.File;

public class GooglePlusShareHelper extends BaseShareActivity {

	public static int googlePlusRequestCode = 10113;
	/**
	 * Epoch seconds at launch. It is static, so every instance shares it, and onActivityResult
	 * reads it back.
	 */
	public static int startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected boolean shouldShareImage() {
		// Without an app that accepts the image send, the activity finishes and returns false.
		// isPlusInstalled has already shown a toast.
		if (!isPlusInstalled()) {
			finish();
			return false;
		}

		return true;
	}

	@Override
	protected void onShareReady() {

		String mShareImageUrl = Environment.getExternalStorageDirectory() + "/GiftWalletPro/share.png";
		// PlusShare supplies the intent and its text. The action is then set to ACTION_SEND and
		// the package is pinned below, so only the Google+ app receives it.
		Intent shareIntent = new PlusShare.Builder(this)
				.setText(ShareManager.getShareMessage("GooglePlus"))
				.setType("image/*")
				.getIntent();

		shareIntent.setAction(Intent.ACTION_SEND);

		File mediaFile = new File(mShareImageUrl);
		Uri uri = null;
		try {
			// The file is exposed through the app's FileProvider authority. If that fails, the
			// trace is printed and the method returns before launching, so no result is reported
			// from here.
			uri = FileProvider.getUriForFile(this, "gift.wojingdaile.fileprovider", mediaFile);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setPackage("com.google.android.apps.plus");
		startTime = (int)(System.currentTimeMillis() / 1000);
		startActivityForResult(shareIntent, googlePlusRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The time spent in the target app decides the reported result.
		int endTime = (int)(System.currentTimeMillis() / 1000);
		// Example: launched at 1000 s and back at 1009 s gives 9, which is at least 8, so success
		// is reported; back at 1005 s gives 5, which is reported as failure. resultCode is not
		// consulted.
		if (endTime - startTime >= 8) {
			ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_GOOGLE_PLUS, true);
		} else {
			ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_GOOGLE_PLUS, false);
		}

		finish();
	}

	/**
	 * Asks the package manager whether the Google+ package resolves an image ACTION_SEND. A null
	 * match shows a toast and returns false.
	 */
	private boolean isPlusInstalled() {
		boolean isPackageInstalled = true;
		Intent plusIntent = new Intent(Intent.ACTION_SEND );
		plusIntent.setPackage("com.google.android.apps.plus");
		plusIntent.setType("image/*");

		PackageManager pm = getPackageManager();
		if (pm.resolveActivity(plusIntent, 0) == null) {
			Toast.makeText(getApplicationContext(), "Google Plus is not installed or too old.", Toast.LENGTH_SHORT).show();
			isPackageInstalled = false;
		}

		return isPackageInstalled;
	}
}
