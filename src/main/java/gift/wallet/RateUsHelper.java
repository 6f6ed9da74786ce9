package gift.wallet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Static helper that opens this app's store page. init must run before rateUs.
 */
public class RateUsHelper {
	
	private static Context mContext;
	
	/**
	 * set context
	 * @param context
	 */
	public static void init(Context context)
	{
		mContext = context;
	}
	
	/**
	 * rate us
	 */
	public static void rateUs() {
		try {
			String pakageName = mContext.getPackageName();
			// Open this app's page in Google Play
			Intent goGoogleMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pakageName));
			// Required because init receives the application context, which cannot start an
			// activity without a new task.
			goGoogleMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(goGoogleMarket);
		} catch (Exception e) {
			Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
		}
	}	
}
