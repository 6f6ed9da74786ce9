/*
 * Offers a "Tell a Friend" chooser that sends one message and the share image through the default
 * SMS app or through matching messaging apps. onCreate builds an SMS intent: on newer versions an
 * image ACTION_SEND aimed at the default SMS package, and on older ones an sms: ACTION_VIEW with
 * the text in sms_body. It then asks buildShareIntent for app-specific intents matched by name
 * fragments. The first collected intent becomes the chooser's base and the rest become initial
 * intents. No result is reported to ShareManager; the activity just finishes when the chooser
 * returns.
 */
package gift.wallet.modules.social.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Telephony;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SMSShareHelper extends AppCompatActivity {
	public static int smsRequestCode = 10014;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String content = ShareManager.getShareMessage("Message");
		// A custom message set on ShareManager replaces the randomly picked one.
		if (ShareManager.useCustomMessage)
			content = ShareManager.customMessage;
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// KITKAT表示4.4，这里只要是4.4或以上版本都使用新方法
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_TEXT, content);

			String mShareImageUrl = Environment.getExternalStorageDirectory() + "/GiftWalletPro/share.png";
			intent.putExtra(
					Intent.EXTRA_STREAM,
					Uri.parse("file://" + mShareImageUrl));

			// Pins the intent to the default SMS app when Telephony reports one. Otherwise any
			// image sender can take it.
			if (getDefaultSmsPackage() != null)
				intent.setPackage(getDefaultSmsPackage());
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("image/png");

			String mShareImageUrl = Environment.getExternalStorageDirectory() + "/GiftWalletPro/share.png";
			intent.putExtra(
					Intent.EXTRA_STREAM,
					Uri.parse("file://" + mShareImageUrl));

			intent.setData(Uri.parse("sms:"));
			intent.putExtra("sms_body", content);
		}

		// This order sets the order of the chooser entries. Each matched app is added in this
		// sequence, and the SMS intent always goes last.
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent intents2 = buildShareIntent("wechat","Gift Wallet", content);
		if (intents2 != null)
			targetedShareIntents.add(intents2);

		Intent intents3 = buildShareIntent("kik","Gift Wallet", content);
		if (intents3 != null)
			targetedShareIntents.add(intents3);

		Intent intents4 = buildShareIntent("hangouts","Gift Wallet", content);
		if (intents4 != null)
			targetedShareIntents.add(intents4);

		Intent intents5 = buildShareIntent("whatsapp","Gift Wallet", content);
		if (intents5 != null)
			targetedShareIntents.add(intents5);

		Intent intents6 = buildShareIntent("facebook.orca","Gift Wallet", content);
		if (intents6 != null)
			targetedShareIntents.add(intents6);

		targetedShareIntents.add(intent);

		// Because the SMS intent is always added, the list is never empty. Example: if only the
		// whatsapp intent was found, it becomes the base intent and the SMS intent is the single
		// initial intent; if none were found, the SMS intent is the base.
		Intent chooser = Intent.createChooser(targetedShareIntents.remove(0), "Tell a Friend");

		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));

		startActivityForResult(chooser, smsRequestCode);
	}

	/**
	 * Lists activities that accept an image/png ACTION_SEND and takes the first whose lowercased
	 * package or class name contains packageName as a substring. That match gets the image,
	 * subject and text and is pinned to its package. Returns null when no activity handles the
	 * send or none matches.
	 */
	private Intent buildShareIntent(String packageName, String subject, String content) {
		Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
		targetedShareIntent.setType("image/png");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(targetedShareIntent, 0);
		if (!resInfo.isEmpty()) {
			boolean existed = false;
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(packageName) ||
						info.activityInfo.name.toLowerCase().contains(packageName)) {
					String mShareImageUrl = Environment.getExternalStorageDirectory() + "/GiftWalletPro/share.png";
					targetedShareIntent.putExtra(
							Intent.EXTRA_STREAM,
							Uri.parse("file://" + mShareImageUrl));

					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT,  subject);
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, content);
					targetedShareIntent.setPackage(info.activityInfo.packageName);
					existed = true;
					break;
				}
			}
			return existed ? targetedShareIntent : null;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		finish();
	}


	/**
	 * Telephony.Sms.getDefaultSmsPackage exists only from KitKat on, and it is called only inside
	 * the KITKAT branch above.
	 */
	private String getDefaultSmsPackage() {
		return Telephony.Sms.getDefaultSmsPackage(this);
	}

}
