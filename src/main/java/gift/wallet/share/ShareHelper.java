/*
 * Static bridge between Cocos2d-x Lua scripts and Android sharing. init must run first, since
 * every other method uses the stored activity. show copies a bundled asset to share.png on
 * external storage and passes it with the referral code and bonus line to ImageUtils.pressText. It
 * then stores the Lua callback and text settings and starts the activity for the chosen type.
 * Those activities read the shared statics and report back through sendShareResult, which queues a
 * JSON result onto the GL thread for Lua.
 */
package gift.wallet.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.prilanor.thirdparty.ParseTransferLayer;

import gift.wallet.utils.ImageUtils;
import gift.wojingdaile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class ShareHelper {
    private static Cocos2dxActivity mActivity;
    /**
     * Lua function handle from the latest show; sendShareResult delivers to it, and
     * deliverLuaCallback releases it after the call.
     */
    private static int mCallback;
    /**
     * mSharetext and mForceUseText are public so share activities such as SMSShareHelper can read
     * the text and whether it overrides the random message.
     */
    public static String mSharetext;
	private static String mImagePath;
	public static boolean mForceUseText;
	
	public static void init(Cocos2dxActivity activity) {
        mActivity = activity;
    }


    // cocos functions
    public static void show(HashMap<String, String> shareInfos, int callback) {
    		// shareInfos must hold a non-null type, since type.equals throws otherwise.
    		String text = shareInfos.get("text");
    		mSharetext = text;
    		String imagePath = shareInfos.get("imagePath");
    		String type = shareInfos.get("type");
    		String forceUseText = shareInfos.get("forceUseText");
    		
	        mImagePath = imagePath;
	        mCallback = callback;
	        
	    	// Forcing is on only for the exact string "true"; a missing or other value turns it
	    	// off.
	    	if(forceUseText!=null && "true".equals(forceUseText)){
	    		mForceUseText = true;
	    	}else{
	    		mForceUseText = false;
	    	}
	        
    		// The image is prepared before dispatch so each platform activity finds share.png
    		// already in place.
    		String filePath = getSharableImagePath(imagePath);
    		String referralCode = ParseTransferLayer.getStringUserInfo("referralCode");
            int inviteBonus = ParseTransferLayer.getNumberConfig("InviteBonus");
            	String bonusString = String.format("Use my code to get %s bonus coins.", String.valueOf(inviteBonus));
			ImageUtils.pressText(filePath,bonusString, referralCode);
	        Intent intent;
	        if(type.equals("Facebook")){   	
	        	intent = new Intent(mActivity, FacebookShareHelper.class);
	        } else if(type.equals("Twitter")) {
	        	intent = new Intent(mActivity, TwitterShareHelper.class);
	        } else if(type.equals("Instagram")) {
	        	intent = new Intent(mActivity, InstagramShareHelper.class);
	        } else if(type.equals("Email")) {
	        	intent = new Intent(mActivity, EmailShareHelper.class);
	        } else if(type.equals("Message")){
	        	intent = new Intent(mActivity, SMSShareHelper.class);
	        } else if(type.equals("GooglePlus")) {
	        	intent = new Intent(mActivity, GooglePlusShareHelper.class);
	        } else if(type.equals("Reddit")) {
	        	intent = new Intent(mActivity, RedditShareHelper.class);
	        } else { //unknown type
	        	// An unknown type returns after the image and callback are stored, and no result
	        	// is sent to Lua.
	        	return;
	        }
	        mActivity.startActivity(intent);
	       	
    }

    /**
     * Copies the asset at sourcePath to GiftWallet/share.png, creating the folder with one mkdir.
     * On an IOException it logs and still returns the same fixed path, so the file there may be
     * from an earlier copy.
     */
    public static String getSharableImagePath(String sourcePath){
    	File sdcard = new File(Environment.getExternalStorageDirectory()+"/GiftWallet");
    	 //check if the sdcard directory exists
         if(!sdcard.isDirectory())
         {
        	 sdcard.mkdir();
         } 
         String destinationPath = Environment.getExternalStorageDirectory()+"/GiftWallet/share.png";
    	
    	AssetManager assetManager = mActivity.getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
          in = assetManager.open(sourcePath);
          File outFile = new File(destinationPath);
          out = new FileOutputStream(outFile);
          copyFile(in, out);
          
        } catch(IOException e) {
            Log.e("tag", "Failed to copy asset file: " + sourcePath, e);
        } 
        finally {
            // Each stream is closed on its own so a failure closing one still lets the other
            // close; close errors are ignored.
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
    	return destinationPath;
   }
    
    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count read each time.
     * Neither stream is closed here.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
    }
    
	// Share the image to Instagram through a chooser
	public static void share() {
		// The chooser lists only activities of this one package, given the file URI of share.png.
		Intent share = new Intent(Intent.ACTION_SEND); 
		share.setPackage("com.instagram.android");
		// Shares the prepared share.png written by show.
		File media = new File(Environment.getExternalStorageDirectory()+"/GiftWallet/share.png"); 
		Uri uri = Uri.fromFile(media); 
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.putExtra(Intent.EXTRA_TEXT, "GiftWallet the best free gift cards App in the world. https://play.google.com/store/apps/details?id=gift.wojingdaile");

	    mActivity.startActivity(Intent.createChooser(share, "Share to"));	
	}
    
	// send the share result to cocos
    public static void sendShareResult(String platform, String result) {
    	// Example: sendShareResult("Message", "incomplete") sends a JSON object with result
    	// "incomplete" and platform "Message" to the callback from the last show.
    	HashMap<String, String> data = new HashMap<String, String>();
    	data.put("result", result);
    	data.put("platform", platform);
    	deliverGLLuaCallback(data, mCallback);
    }
    
    /**
     * Calls the Lua function with the data as a JSON string, then releases the handle.
     */
    public static void deliverLuaCallback(HashMap<String, String> data, int callback) {
    	JSONObject obj = new JSONObject(data);
    	String r = obj.toString();
    	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, r);
    	Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
    }
    
  /**
   * Delivery runs on the Cocos2d-x GL thread; nothing is delivered if init was never called, and
   * any exception from it is dropped.
   */
  public static void  deliverGLLuaCallback(final HashMap<String, String> data, final int callback) {
  	
		if (mActivity!= null)
		{
	      mActivity.runOnGLThread(new Runnable() {
	  		  @Override
	          public void run() {
	  		try {
	  	    		deliverLuaCallback(data, callback);
				} catch (Exception e) {
	
				}
	        }
	    });
	}
 }

    /**
     * Toasts are posted to the UI thread; the coin count is fixed text.
     */
    public static void showShareBonus(){
    		mActivity.runOnUiThread(new Runnable() {
    		  public void run() {
    		  	 Toast.makeText(mActivity.getApplicationContext(), "Share success! You've got 20 coins.", Toast.LENGTH_SHORT).show();
    		  }
    		});
    }
    
    public static void showLoginBonus(final String messsage) {   	
    		mActivity.runOnUiThread(new Runnable() {
    		  public void run() {
    		  	Toast.makeText(mActivity.getApplicationContext(), messsage, Toast.LENGTH_LONG).show();
    		  }
    		});
    }
    /**
     * Chooses the message array for the type, falling back to share_messages for other types. It
     * fills a random entry by String.format with the referral code first and the bonus second.
     * Example: an entry "Use %1$s for %2$s coins" with code AB12 and bonus 50 gives "Use AB12 for
     * 50 coins". It returns an empty string before init, and an empty array makes nextInt throw.
     */
    public static String getRandomShareMessage(String type) {
    	if (mActivity == null) return "";
    	String referralCode = ParseTransferLayer.getStringUserInfo("referralCode");
        int inviteBonus = ParseTransferLayer.getNumberConfig("InviteBonus");
        String msgNoLink = "";
        String msgWithLink = "";
        String []shareMessages = mActivity.getResources().getStringArray(R.array.share_messages);
        String []instagramMessages = mActivity.getResources().getStringArray(R.array.instagram_messages);
        String []redditMessages = mActivity.getResources().getStringArray(R.array.reddit_messages);
        String []twitterMessages = mActivity.getResources().getStringArray(R.array.twitter_messages);
        String []smsMessages = mActivity.getResources().getStringArray(R.array.sms_messages);
        String []emailMessages = mActivity.getResources().getStringArray(R.array.email_messages);
        String []googleplusMessages = mActivity.getResources().getStringArray(R.array.googleplus_messages);
        String []facebookMessages = mActivity.getResources().getStringArray(R.array.facebook_messages);
        if (type.equals("Instagram")) shareMessages = instagramMessages;
        else if (type.equals("Reddit")) shareMessages = redditMessages;
        else if (type.equals("Twitter")) shareMessages = twitterMessages;
        else if (type.equals("Message")) shareMessages = smsMessages;
        else if (type.equals("Email")) shareMessages = emailMessages;
        else if (type.equals("GooglePlus")) shareMessages = googleplusMessages;
        else if (type.equals("Facebook")) shareMessages = facebookMessages;
        Random generator = new Random(); 
        int randomIndex = generator.nextInt(shareMessages.length);
        msgNoLink = shareMessages[randomIndex];
        msgWithLink = String.format(msgNoLink, referralCode, String.valueOf(inviteBonus));
    	return msgWithLink;
    }

    
    
    /**
     * Runs on the UI thread; a failure getting the clipboard or showing the toast is logged, not
     * thrown.
     */
    public static void copyStringToClipboard(final String title, final String string, final String toast) {
  		mActivity.runOnUiThread(new Runnable() {
  		  public void run() {
  		  	try {
  		  		ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
  	            ClipData clip = ClipData.newPlainText(title, string);
  	            clipboard.setPrimaryClip(clip);
  				Toast.makeText(mActivity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
  				
  			} catch (Exception e) {
  				Log.e("ShareHelper", "copyStringToClipboard", e);
  			}
  		  }
  		});
  }
}
