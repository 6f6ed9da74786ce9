package gift.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * Static helper that opens an email chooser prefilled with device details. init must run before
 * contactUs, or mContext is null and contactUs throws.
 */
public class ContactUsHelper {

	private static Context mContext;
	
	/**
	 * set context
	 * @param context
	 */
	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * Opens an email chooser with device details appended to the body.
	 * @param map holds email_receiver, email_subject and user_info
	 */
	public static void contactUs(HashMap<String, String> map) {
		Intent email = new Intent(Intent.ACTION_SEND);  
		email.setType("plain/text");  		
		
		String[] emailReceiver = new String[1];
		emailReceiver[0] = map.get("email_receiver");
		
		String emailSubject = map.get("email_subject");
		
		String deviceData = "";
		String deviceBrand = android.os.Build.BRAND;
		String deviceOSVersion = android.os.Build.VERSION.RELEASE;
		
		// Only the four exact buckets below are named; any other densityDpi value, for example
		// 480, stays "Unknown".
		int density = mContext.getResources().getDisplayMetrics().densityDpi;
		String densityStr = "Unknown";
		switch (density)
		{
		case DisplayMetrics.DENSITY_LOW:
			densityStr = "LDPI";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			densityStr = "MDPI";
	        break;
		case DisplayMetrics.DENSITY_HIGH:
			densityStr = "HDPI";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			densityStr = "XHDPI";
		}
		// XLARGE and undefined sizes fall through to "Unknown".
		int screenSize = (mContext.getResources().getConfiguration().screenLayout & 
	            Configuration.SCREENLAYOUT_SIZE_MASK);
		String screenSizeStr = "Unknown";
		switch (screenSize) {
		    case Configuration.SCREENLAYOUT_SIZE_SMALL:
		    	screenSizeStr = "Small screen";
		        break;
		    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		    	screenSizeStr = "Normal screen";
		        break;
		    case Configuration.SCREENLAYOUT_SIZE_LARGE:
		    	screenSizeStr = "Large screen";
		        break;
		    default:     
		    	break;	       
		}
		
		// The leading blank lines leave room for the user's text above the details. A missing
		// user_info key is formatted as "null".
		deviceData = String.format(
				"\n\n\nDevice Brand: %s\nOS Version: %s\n \nScreen Density: %s\nScreen Size: %s \n%s",
				deviceBrand, deviceOSVersion, densityStr, screenSizeStr, map.get("user_info"));
		
		email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReceiver);
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		email.putExtra(android.content.Intent.EXTRA_TEXT, deviceData);
		try {  
			// No FLAG_ACTIVITY_NEW_TASK is set, so this relies on mContext being an Activity.
			mContext.startActivity(Intent.createChooser(email, "GiftWallet Feedback"));  
		} catch (Exception e) {}				
	}
	
}
