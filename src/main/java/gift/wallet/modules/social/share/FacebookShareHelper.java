/*
 * Runs a Facebook link share as a short-lived activity. onCreate sets up the SDK, a callback
 * manager and a share dialog, and registers a callback that forwards success, cancel or error to
 * ShareManager.reportResult. It then either reports failure and closes when neither a mobile nor a
 * Wi-Fi connection is up, or shows the dialog. The dialog's outcome returns through
 * onActivityResult, which passes it to the callback manager so the registered callback fires, then
 * finishes. The user's invite code from UserPreferences is placed into the shared text.
 */
package gift.wallet.modules.social.share;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import gift.wallet.R;
import gift.wallet.modules.user.UserPreferences;

public class FacebookShareHelper extends AppCompatActivity {
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	FacebookCallback<Sharer.Result> shareCallback;
	static int facebookRequestCode = 10011;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialized first because the callback manager and the share dialog created below come
		// from this SDK.
		FacebookSdk.sdkInitialize(getApplicationContext());

		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		// Only onSuccess reports true; cancel and error both report false, so the listener cannot
		// tell those two apart.
		shareCallback = new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_FACEBOOK, true);
			}

			@Override
			public void onCancel() {
				ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_FACEBOOK, false);
			}

			@Override
			public void onError(FacebookException error) {
				ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_FACEBOOK, false);
			}
		};
		// The callback only fires once onActivityResult hands the dialog's result to
		// callbackManager.
		shareDialog.registerCallback(callbackManager, shareCallback);

		// When offline, a false result is reported and the activity closes without showing any
		// dialog, so the listener still gets an answer.
		if (!isNetworkAvailable()) {
			ShareManager.reportResult(ShareManager.ShareTarget.SHARE_TO_FACEBOOK, false);
			finish();
		} else
			shareLink();
	}

	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
        // The callback manager checks the request code and invokes shareCallback; the activity
        // then finishes because it has no further work.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Checks the mobile network first and then Wi-Fi, returning true if either is CONNECTED. Other
	 * network types are not checked, and any exception, such as a missing service, yields false.
	 */
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager connectivityManager
					= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED)
				return true;
			activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
		} catch (Exception ex) {
			return false;
		}
	}

	private void shareLink() {
        String inviteCode = UserPreferences.getInstance().getInviteCode();
		// When the dialog cannot show link content, nothing is shown and no result is reported
		// from this method.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			// The share text resource is filled with the invite code and the number 50, and the
			// builder also gets a title resource and a fixed link.
			ShareLinkContent content = new ShareLinkContent.Builder()
					.d(getString(R.string.fb_share_content, inviteCode, 50))
					.e(getString(R.string.fb_share_content_title))
					.a(Uri.parse("http://app-share.example/fb1"))
					.a();
			shareDialog.show(content);
		}
	}

	private void sendAppInvite() {
		// The invite dialog is built from a fixed app link and a preview image, and it is shown
		// only when AppInviteDialog says it can be.
		if (AppInviteDialog.canShow()) {
			AppInviteContent content = new AppInviteContent.Builder()
					.a("http://app-share.example")
					.b("http://app-share.example/static/img/twitter-share.png")
					.a();
			AppInviteDialog.show(this, content);
		}
	}
}
