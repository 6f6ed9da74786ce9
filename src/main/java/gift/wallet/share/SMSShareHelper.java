/*
 * Builds and opens the share chooser for the Message share type, which ShareHelper.show starts
 * after writing share.png. The text comes from ShareHelper, either a random message or the stored
 * share text when forcing is on. The chooser offers matching messaging apps found on the device
 * plus the SMS route. When the chooser returns, the activity reports "incomplete" to the Lua
 * callback and closes.
 */
package gift.wallet.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

/**
 * NewApi is suppressed because the KitKat-only Telephony call in telPackageName is reached only on
 * the branch guarded by the SDK check in onCreate.
 */
@SuppressLint("NewApi")
public class SMSShareHelper extends Activity {
	public static int SMS_SHARE_REQUEST_CODE = 10014;
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent sendIntent;
		
		// The random message is built even when it is then replaced; with forcing on, mSharetext
		// from the last ShareHelper.show is used as is.
		String smsText = ShareHelper.getRandomShareMessage("Message");		
		if(ShareHelper.mForceUseText){
			smsText = ShareHelper.mSharetext;			
		}
		
		// From KitKat on, the SEND intent is pinned to the default SMS app; if no default is set
		// the package stays unset and any image/png SEND handler may answer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/png");
			sendIntent.putExtra(Intent.EXTRA_TEXT, smsText);
			String filePath = Environment.getExternalStorageDirectory() + "/GiftWallet/share.png";
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
			
			if (telPackageName() != null) {
				sendIntent.setPackage(telPackageName());
			}
		} else {
			// Before KitKat, the SMS app is reached by viewing an sms: URI, with the text in the
			// sms_body extra.
			sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setType("image/png");
			String filePath = Environment.getExternalStorageDirectory() + "/GiftWallet/share.png";			
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));

			sendIntent.setData(Uri.parse("sms:"));
			sendIntent.putExtra("sms_body", smsText);
		}
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent shareIntent = getShareIntent("wechat", "Gift Wallet", smsText);
		if (shareIntent != null) {
			targetedShareIntents.add(shareIntent);
		}

		shareIntent = getShareIntent("kik", "Gift Wallet", smsText);
		if (shareIntent != null) {
			targetedShareIntents.add(shareIntent);
		}
		
		shareIntent = getShareIntent("hangouts", "Gift Wallet", smsText);
		if (shareIntent != null) {
			targetedShareIntents.add(shareIntent);
		}
		
		shareIntent = getShareIntent("whatsapp", "Gift Wallet", smsText);
		if (shareIntent != null) {
			targetedShareIntents.add(shareIntent);
		}
		
		shareIntent = getShareIntent("facebook.orca", "Gift Wallet", smsText);
		if (shareIntent != null) {
			targetedShareIntents.add(shareIntent);
		}
		
		// The SMS intent goes last, so the list is never empty at remove(0).
		targetedShareIntents.add(sendIntent);
		// Example: with two apps found, the list is [first, second, sms]; first becomes the
		// chooser target and [second, sms] become extra initial choices. With none found, the SMS
		// intent is the target.
		Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),"Tell a Friend");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
		startActivityForResult(chooserIntent, SMS_SHARE_REQUEST_CODE);
	}
	
	
	/**
	 * Returns an image/png SEND intent carrying share.png, subject and text, bound to the first
	 * activity whose lowercased package or class name contains the fragment. It returns null if no
	 * activity matches or none handles image/png, and a fragment with capitals never matches.
	 */
	private Intent getShareIntent (String type, String subject, String text)
	{
		boolean found = false;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/png");

		// gets the list of intents that can be loaded.
		List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(share, 0);
		System.out.println("resinfo: " + resInfo);
		if (!resInfo.isEmpty()){
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(type) || 
                        info.activityInfo.name.toLowerCase().contains(type) )
                {
                    String filePath = Environment.getExternalStorageDirectory() + "/GiftWallet/share.png";
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
                    
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
			}
			if (!found) return null;

			return share;
		}
		return null;
	}
	/**
	 * Reports "incomplete" for Message whatever the request or result code, then finishes this
	 * activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareHelper.sendShareResult("Message", "incomplete");		
		this.finish();
	}
	
	
	// Returns package name of the android's default SMS.
    private String telPackageName() {        
        String defaultSmsPackageName ;
        	defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
        return defaultSmsPackageName;
    }
}
