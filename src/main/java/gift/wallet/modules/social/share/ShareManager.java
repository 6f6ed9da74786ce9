/*
 * Holds the static state shared by the share helpers: a context set through setContext, the
 * listener for the current share, and an optional custom message. startShareActivity stores the
 * listener, logs an analytics event and launches the helper activity for a target. That helper
 * later calls reportResult, which forwards to the stored listener. prepareShareImage copies an
 * asset to the shared image path and watermarks it. getShareMessage picks a random message for a
 * channel. Without setContext, startShareActivity does nothing and getShareMessage returns an
 * empty string.
 */
package gift.wallet.modules.social.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import gift.wallet.R;
import gift.wallet.callback.ShareListener;
import gift.wallet.device.ImageUtils;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.user.UserPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class ShareManager {
	/**
	 * Set through setContext and used for starting activities, reading resources and reaching the
	 * clipboard.
	 */
	private static Context appContext;

	/**
	 * When true, SMSShareHelper sends customMessage instead of a random message.
	 */
	public static boolean useCustomMessage;
	public static String customMessage;

	public enum ShareTarget {
		SHARE_TO_FACEBOOK,
		SHARE_TO_GOOGLE_PLUS,
		SHARE_TO_TWITTER,
		SHARE_TO_INSTAGRAM,
		SHARE_TO_REDDIT
	}

	/**
	 * Only one listener is kept. Starting a new share replaces it, so a late result from an
	 * earlier share goes to the newer listener.
	 */
	private static ShareListener resultListener;

	public static void setContext(Context context) {
		appContext = context;
	}

	public static void startShareActivity(ShareTarget target, ShareListener listener) {
		if (appContext == null)
			return;
		resultListener = listener;
		Intent intent = null;
		switch (target) {
			case SHARE_TO_FACEBOOK:
				intent = new Intent(appContext, FacebookShareHelper.class);
				break;
			case SHARE_TO_TWITTER:
				intent = new Intent(appContext, TwitterShareHelper.class);
				break;
			case SHARE_TO_INSTAGRAM:
				intent = new Intent(appContext, InstagramShareHelper.class);
				break;
			case SHARE_TO_GOOGLE_PLUS:
				intent = new Intent(appContext, GooglePlusShareHelper.class);
				break;
			case SHARE_TO_REDDIT:
				intent = new Intent(appContext, RedditShareHelper.class);
				break;
		}

		Analytics.logEvent("share", "social", target.name());

		// NEW_TASK is needed because appContext may not be an Activity.
		if (intent != null)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}

	/**
	 * Creates the GiftWalletPro folder when missing and copies the named asset over share.png. It
	 * then watermarks that file with the invite bonus text for 50 and the invite code. A failed
	 * copy is only logged, and the watermark step still runs.
	 */
	public static void prepareShareImage(Context context, String assetFileName) {
		if (context != null) {
			File my_new_folder = new File(Environment.getExternalStorageDirectory() + "/GiftWalletPro");
			if (!my_new_folder.isDirectory()) {
				my_new_folder.mkdir();
			}
			String mShareImageUrl = Environment.getExternalStorageDirectory() + "/GiftWalletPro/share.png";

			AssetManager assetManager = context.getAssets();

			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(assetFileName);
				File outFile = new File(mShareImageUrl);
				out = new FileOutputStream(outFile);
				copyStream(in, out);
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + assetFileName, e);
			}
			finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// NOOP
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						// NOOP
					}
				}
			}

			String invite_code = UserPreferences.getInstance().getInviteCode();
			ImageUtils.watermarkImage(mShareImageUrl, context.getString(R.string.invite_bonus, 50), invite_code);
		}
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until read returns -1, so a 2500-byte asset is written as
		// 1024, 1024 and 452 bytes. Neither stream is closed here.
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}

	public static void reportResult(ShareTarget target, boolean result) {
		// Results that arrive while no listener is set are dropped.
		if (resultListener != null)
			resultListener.onShareResult(result, target);
	}

	public static String getShareMessage(String channel) {
		if (appContext == null)
			return "";
		// Matching ignores case, so "GooglePlus" selects googleplus_messages; unknown channels
		// keep share_messages. The chosen array must hold at least one entry for nextInt.
		channel = channel.toLowerCase();
		String[] meals = appContext.getResources().getStringArray(R.array.share_messages);
		if (channel.equals("instagram"))
			meals = appContext.getResources().getStringArray(R.array.instagram_messages);
		if (channel.equals("reddit"))
			meals = appContext.getResources().getStringArray(R.array.reddit_messages);
		if (channel.equals("twitter"))
			meals = appContext.getResources().getStringArray(R.array.twitter_messages);
		if (channel.equals("message"))
			meals = appContext.getResources().getStringArray(R.array.sms_messages);
		if (channel.equals("email"))
			meals = appContext.getResources().getStringArray(R.array.email_messages);
		if (channel.equals("googleplus"))
			meals = appContext.getResources().getStringArray(R.array.googleplus_messages);
		if (channel.equals("facebook"))
			meals = appContext.getResources().getStringArray(R.array.facebook_messages);

		Random rand = new Random();
		int n = rand.nextInt(meals.length);

		String message = meals[n];
		try {
			// Every template is given an empty string and "50". If formatting throws, the raw
			// template is returned unchanged.
			message = String.format(message, "", String.valueOf(50));
		} catch (Exception e) {}
		return message;
	}

	public static void copyToClipboard(String label, String content) {
		// Depends on appContext, so setContext must already have run.
		ClipboardManager clipboard = (ClipboardManager)
				appContext.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(label, content);
		clipboard.setPrimaryClip(clip);
	}
}
