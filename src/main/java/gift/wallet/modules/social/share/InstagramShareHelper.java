/*
 * Shares the prepared share.png image and a random Instagram message to the Instagram app, and
 * judges success by how long the user stayed away. shouldShareImage and onShareReady are
 * BaseShareActivity hooks. shouldShareImage closes the activity when no Instagram activity accepts
 * an image send. onShareReady puts the message on the clipboard, attaches it and the image,
 * records startTime and launches the app. onActivityResult turns the elapsed seconds into a result
 * for ShareManager.
 */
package gift.wallet.modules.social.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import gift.wallet.R;
import gift.wallet.activities.BaseShareActivity;

import java.io.File;

public class InstagramShareHelper extends BaseShareActivity {

	public static int instagramRequestCode = 10010;
	/**
	 * Epoch seconds at launch. It is static and is read back in onActivityResult.
	 */
	public static int startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected boolean shouldShareImage() {
		if (!isInstagramInstalled()) {
			finish();
			return false;
		}

		return true;
	}

	@Override
	protected void onShareReady() {
		String content = ShareManager.getShareMessage("Instagram");

		// The message goes both to the clipboard, labelled with the share_message string, and into
		// EXTRA_TEXT below.
		ShareManager.copyToClipboard(getString(R.string.share_message), content);

		String mShareImageUrl = Environment.getExternalStorageDirectory() + "/GiftWalletPro/share.png";
		Uri uri = null;

		File mediaFile = new File(mShareImageUrl);
		// Unlike the Google+ helper, an exception from getUriForFile is not caught here and
		// propagates out of onShareReady.
		uri = FileProvider.getUriForFile(this, "gift.wojingdaile.fileprovider", mediaFile);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");

		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setPackage("com.instagram.android");
		startTime = (int)(System.currentTimeMillis() / 1000);
		startActivityForResult(intent, instagramRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		int endTime = (int)(System.currentTimeMillis() / 1000);
		// The threshold here is 12 seconds. Launched at 1000 s and back at 1012 s reports success,
		// while back at 1011 s reports failure. resultCode is ignored.
		if (endTime - startTime >= 12) {
			ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_INSTAGRAM, true);
		} else {
			ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_INSTAGRAM, false);
		}

		finish();
	}

	/**
	 * Resolves an image ACTION_SEND against the Instagram package. With no match it shows a toast
	 * and returns false.
	 */
	private boolean isInstagramInstalled() {
		boolean isPackageInstalled = true;
		Intent instaIntent = new Intent(Intent.ACTION_SEND);
		instaIntent.setPackage("com.instagram.android");
		instaIntent.setType("image/*");

		PackageManager pm = getPackageManager();
		if (pm.resolveActivity(instaIntent, 0) == null) {
			Toast.makeText(getApplicationContext(), "Instagram is not installed or too old.", Toast.LENGTH_SHORT).show();
			isPackageInstalled = false;
		}

		return isPackageInstalled;
	}
}
