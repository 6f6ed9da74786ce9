package gift.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.anysdk.framework.PluginWrapper;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.prilanor.thirdparty.ADXMIHelper;
import com.prilanor.thirdparty.AarkiHelper;
import com.prilanor.thirdparty.AdColonyHelper;
import com.prilanor.thirdparty.GooglePlayServiceHelper;
import com.prilanor.thirdparty.NativeXHelper;
import com.prilanor.thirdparty.ParseTransferLayer;
import com.prilanor.thirdparty.PushBroadcastReceiver;
import com.prilanor.thirdparty.SponsorPayHelper;
import com.prilanor.thirdparty.SuperSonicHelper;
import com.prilanor.thirdparty.TapjoyHelper;
import com.prilanor.thirdparty.TrialPayHelper;

import gift.wallet.feature.FeatureService;
import gift.wallet.follow.FollowHelper;
import gift.wallet.profile.Avatar;
import gift.wallet.share.ShareHelper;
import gift.wallet.track.AppsFlyerHelper;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Main activity. It wires all static helpers to this activity or to the application context.
 */
public class Wallet extends Cocos2dxActivity {
	/**
	 * Static flag: set true in onResume and false in onPause.
	 */
	public static boolean appInForeground = true;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set when the activity is opened from a push notification. Only a non-empty value sends a
        // "ClickPush" event.
        String notificationType = getIntent().getStringExtra("notificationType");
        if (notificationType != null && !notificationType.isEmpty()) {
        	Log.i("notificationType", notificationType);
            HashMap<String, String> dimensions = new HashMap<String, String>();
            dimensions.put("target", notificationType);
            ParseTransferLayer.trackEventInBackground("ClickPush", dimensions);
        }

        GooglePlayServiceHelper.init(getApplicationContext());
        // DeviceExt and RateUsHelper keep the application context. ContactUsHelper starts
        // activities without a new-task flag, so it gets this activity.
        DeviceExt.init(getApplicationContext());
        ParseTransferLayer.init(this); 
        SponsorPayHelper.init(this);
        SuperSonicHelper.init(this);
        NativeXHelper.init(this);
        TapjoyHelper.init(this);
        AdColonyHelper.init(this);
        AarkiHelper.init(this);
        ADXMIHelper.init(this);
        TrialPayHelper.init(this);             
        ContactUsHelper.init(this);  
        ShareHelper.init(this);
        FollowHelper.init(this);
        WalletHelper.init(this);
        RateUsHelper.init(getApplicationContext()); 
        PushBroadcastReceiver.init(this);
        FeatureService.init(this);
        Avatar.initialize(this);       
        AppsFlyerHelper.init(this);
        if (Wallet.nativeIsLandScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        
        if(Wallet.nativeIsDebug()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            
            if(!isNetworkConnected()) {
            	android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            	builder.setTitle("Warning");
            	builder.setMessage("Please open WIFI for debuging...");
            	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
            	    @Override 
            	    public void onClick(DialogInterface dialog, int which) {
            	    	// OK opens Wi-Fi settings, then ends the activity and the whole process.
            	    	// Cancel leaves the app running without a network.
            	    	startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)); 
                    	finish(); 
                    	System.exit(0);
            	    } 
            	});       
            	builder.setNegativeButton("Cancel", null); 
            	builder.setCancelable(true);
            	builder.show();
            }
        }
        
        hostIPAdress = getHostIpAddress();
        
        PluginWrapper.init(this);
	}

	/**
	 * Only Wi-Fi, or Ethernet where it exists, counts as connected; mobile data returns false.
	 */
	private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            ArrayList networkTypes = new ArrayList();
            networkTypes.add(ConnectivityManager.TYPE_WIFI);
            try {
                // Read by reflection so a missing TYPE_ETHERNET constant leaves the check Wi-Fi
                // only.
                networkTypes.add(ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null));
            } catch (NoSuchFieldException nsfe) {
            }
            catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
            if (networkInfo != null && networkTypes.contains(networkInfo.getType())) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Same interface-name match as DeviceExt.checkForVPNConnectivity, but it sends no event.
	 */
	public static boolean checkForVPNConnectivity() {
    	boolean isVPNEnabled = false;

        try 
        {
            for( Enumeration<NetworkInterface> list = NetworkInterface.getNetworkInterfaces(); list.hasMoreElements(); ) 
            {
                NetworkInterface nitf = list.nextElement();
                String nitfName = nitf.getName();
                if(nitfName == null) {
                	nitfName = "";
                }
                if( nitfName.contains( "ppp" ) || 
                	nitfName.contains( "tun" ) ||
                    nitfName.contains( "tap" ) ) 
                {
    				isVPNEnabled = true;
    				break;
                }
            }
        } 
        catch( SocketException e ) 
        {
            Log.e( "checkForVPNConnectivity", "getNetworkInterfaces failed." );
        }

        return isVPNEnabled;
    }
	
	static String hostIPAdress = "0.0.0.0";

    public String getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipStr = 
                (ip & 0xFF) + "." +
                ((ip >>= 8) & 0xFF) + "." +
                ((ip >>= 8) & 0xFF) + "." +
                ((ip >>= 8) & 0xFF);
        return ipStr;
    }
    
	public static String getLocalIpAddress() {
	       return hostIPAdress;
	}

    
    private static native boolean nativeIsLandScape();
    private static native boolean nativeIsDebug();
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}
    
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this);
		AppsFlyerLib.onActivityResume(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
		AppsFlyerLib.onActivityPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PluginWrapper.onResume();
		AppsFlyerLib.onActivityResume(this);
		AppEventsLogger.activateApp(this);
		appInForeground = true;
	}

	@Override
	public void onPause() {
		PluginWrapper.onPause();
		super.onPause();
		AppsFlyerLib.onActivityPause(this);
		AppEventsLogger.deactivateApp(this);
		appInForeground = false;
	}
	
	@Override 
	protected void onNewIntent(Intent intent) {		
		PluginWrapper.onNewIntent(intent);      
		super.onNewIntent(intent);
	}
}
