package gift.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.prilanor.thirdparty.GooglePlayServiceHelper;
import com.prilanor.thirdparty.ParseTransferLayer;

import diff.strazzere.anti.debugger.FindDebugger;
import diff.strazzere.anti.emulator.FindEmulator;
import diff.strazzere.anti.monkey.FindMonkey;
import diff.strazzere.anti.taint.FindTaint;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Static device and network probes. init must run before any method that reads sAppContext or
 * sWifiConnected.
 */
public class DeviceExt {
    private static boolean sWifiConnected = false;
    private static Context sAppContext;
    private static boolean sEmulatorChecked = false;
    private static boolean sIsEmulator = false; 
    
    public static void init(Context appContext) 
    {
        sAppContext = appContext;
        ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Read once here and never refreshed. The telephony getters below return "" for the rest
        // of the process if Wi-Fi was connected at init.
        if (mWifi != null && mWifi.isConnected()) {
            sWifiConnected = true;
        }
    }
    
    /**
     * True as soon as the process can be launched. The exit status and output are never read, so a
     * launched "which su" counts even if it finds nothing.
     */
    private static boolean canExecuteCommand(String command) 
    {
        boolean executedSuccesfully;
        try 
        {
            Runtime.getRuntime().exec(command);
            executedSuccesfully = true;
        } 
        catch (Exception e) 
        {
            executedSuccesfully = false;
        }

        return executedSuccesfully;
    }
    
    public static String currentTimeZone()
    {
        String timeZone = TimeZone.getDefault().getID();
        if (timeZone == null) {
        	timeZone = "America/Los_Angeles";
        }
        
        return timeZone;
    }
    
    public static int getGooglePlayServiceStatus()
    {
    	return GooglePlayServiceHelper.getGooglePlayServiceStatus();
    }
    
    public static String currentIDFA()
    {
        String idfa = GooglePlayServiceHelper.getAdvertisingId();
        if(idfa == null) {
        	idfa = "";
        }
        
        return idfa;
    }
    
    public static boolean isLAT()
    {
    	return GooglePlayServiceHelper.getIsLAT();
    }

    public static String currentVenderId()
    {
    	return "";
    }
    
    /**
     * Each call also sends a "country" event.
     */
    public static String currentCountry()
    {
    	HashMap<String, String> event = new HashMap<String, String>();
    	String country = Locale.getDefault().getCountry();
    	if(country == null) {
    		country = "US";
    	}
    	
		event.put("name", country);
		ParseTransferLayer.trackEventInBackground("country", event);
		
        return country;
    }
    
    /**
     * Example: manufacturer "X" and model "X 100" give "X 100"; model "Y2" gives "X Y2". The
     * prefix test is case-sensitive.
     */
    public static String currentDeviceModel() 
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if(manufacturer == null) {
        	manufacturer = "";
        }
        if(model == null) {
        	model = "";
        }
        
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static String currentNetworkMCCInfo() 
    {
        try 
        {
            if (!sWifiConnected) 
            {
               TelephonyManager manager = (TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE);
               String networkOperator = manager.getNetworkOperator();
               if(networkOperator == null) {
            	   networkOperator = ""; 
               }
               
               return networkOperator;
            } 
        } 
        catch (Exception e) {}
        
        return "";
    }
  
    public static String currentCarrierName() 
    {
        try 
        {
            if (!sWifiConnected) 
            {
               TelephonyManager manager = (TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE);
               String networkOperatorName = manager.getNetworkOperatorName();
               if(networkOperatorName == null) {
            	   networkOperatorName = ""; 
               }
               
               return networkOperatorName;
            }
        } 
        catch(Exception e) {}
        
        return "";
    }
    
    /**
     * Substring match, so "tun0" or "ppp0" match. Every call sends exactly one "VPN" event: YES on
     * the first match, ERROR if the interfaces cannot be listed, otherwise NO.
     */
    public static boolean checkForVPNConnectivity() {
    	boolean isVPNEnabled = false;
    	HashMap<String, String> event = new HashMap<String, String>();

        try {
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
    				event.put("isVPN", "YES");
    				ParseTransferLayer.trackEventInBackground("VPN", event);
    				
    				  return isVPNEnabled;
                }
            }
        } 
        catch( SocketException e ) 
        {
            Log.e( "checkForVPNConnectivity", "getNetworkInterfaces failed." );
			event.put("isVPN", "ERROR");
			ParseTransferLayer.trackEventInBackground("VPN", event);
            return isVPNEnabled;
        }

		event.put("isVPN", "NO");
		ParseTransferLayer.trackEventInBackground("VPN", event);
		
        return isVPNEnabled;
    }
    
    /**
     * Only JVM system properties are read. Any one of the four hosts being set counts as a proxy.
     * Each call sends one "Proxy" event.
     */
    public static boolean checkOverProxyServer()
    {
		boolean isProxyEnabled = true;
		HashMap<String, String> event = new HashMap<String, String>();
        Properties systemSettings = System.getProperties();
        String httpHost = systemSettings.getProperty("http.proxyHost");
        String httpsHost = systemSettings.getProperty("https.proxyHost");        
        String ftpHost = systemSettings.getProperty("ftp.proxyHost");
        String socksHost = systemSettings.getProperty("socksProxyHost");
        if(httpHost == null && httpsHost == null && ftpHost == null && socksHost == null)
        {
       	    isProxyEnabled = false;
			event.put("isProxy", "NO");
			ParseTransferLayer.trackEventInBackground("Proxy", event);
        }
        else
        {
       	    isProxyEnabled = true;
			event.put("isProxy", "YES");
			ParseTransferLayer.trackEventInBackground("Proxy", event);
        }
       	
       	return isProxyEnabled;
    }
    
    /**
     * Both probes always run, so this sends one VPN and one Proxy event per call.
     */
    public static String currentNetworkConfig()
    {
    	boolean isVPNEnabled = checkForVPNConnectivity();
    	boolean isProxyEnabled = checkOverProxyServer();
    	if(isVPNEnabled && isProxyEnabled)
    	    return "VPN&Proxy";
    	
    	if(isVPNEnabled)
    		return "VPN";
    	
    	if(isProxyEnabled)
    		return "Proxy";
    	
    	return "Without_NetHelper";
    }

    public static String systemType()
    {
    	String ret = System.getProperty("os.version");
    	if(ret == null) {
    		ret = "";
    	}
    	
        return ret;
    }
    
    public static String systemVersion()
    {
    	String ret = android.os.Build.VERSION.RELEASE;
    	if(ret == null) {
    		ret = "";
    	}
    	
        return ret;
    }
    
    public static String deviceName()
    {
    	String ret = System.getProperty("user.name");
    	if(ret == null) {
    		ret = "";
    	}
    	
        return ret;
    }
    
    /**
     * Cheapest check first: a test-keys build tag returns at once. The su probes run only when
     * neither the tag nor the file matched.
     */
    public static boolean isRooted()
    {
    	boolean ret = false;
    	
    	String buildTag = Build.TAGS;
    	if (buildTag != null && buildTag.contains("test-keys")) {
    		ret = true;
    	}
    	else
    	{
            try 
            {
	    		File file = new File("/system/app/Superuser.apk");
	    		if (file.exists()) {
	    			ret = true;
	    		}
            } 
            catch (Exception e1) {}
            
            if (!ret) 
            {
	    		if (canExecuteCommand("/system/xbin/which su")
		                || 
		                canExecuteCommand("/system/bin/which su") 
		                || 
		                canExecuteCommand("which su")) 
	    		{
	    			ret = true;
	    		}
            }
        }
    	
    	return ret;
    }
    
    public static String currentMacAddr() 
    {
    	WifiManager manager = (WifiManager) sAppContext.getSystemService(Context.WIFI_SERVICE);  
    	WifiInfo info = manager.getConnectionInfo();  
    	String macStr = info.getMacAddress(); 
    	if(macStr == null) {
    		macStr = "";
    	}
    	
    	return macStr;
    }

    public static String currentTelephonyDeviceId()
    {
        return "";
    }   
    
    @SuppressLint("NewApi")
	public static String currentSerialNumber()
    {
        String serialNumberStr = "";
        try 
        {
        	if(sWifiConnected) 
        		return "";
        	
       		TelephonyManager manager = (TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE);
       		serialNumberStr = manager.getSimSerialNumber();
       		if(serialNumberStr == null) {
       			serialNumberStr = "";
       		}
        } 
        catch (Exception e) {}

        return serialNumberStr;
    }
    
    public static String currentAndroidID()
    {
    	return Settings.Secure.getString(sAppContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
    
    public static String currentCpuInfo()
    {
        try 
        {
        	String ret = Build.CPU_ABI;
        	if(ret == null) {
        		ret = "";
        	}
        	
            return ret;
        } 
        catch (Exception e) {}

        return "";
    }
    
    public static String currentFingerPrint()
    {
        try 
        {
        	String ret = Build.FINGERPRINT;
        	if(ret == null) {
        		ret = "";
        	}
        	
            return ret;
        } 
        catch (Exception e) {}

        return "";
    }
    
    public static String currentProduct()
    {
        try 
        {
        	String ret = Build.PRODUCT;
        	if(ret == null) {
        		ret = "";
        	}
        	
            return ret;
        } 
        catch (Exception e) {}

        return "";
    }
    
    
    /**
     * Returns the strings "true" or "false", not a boolean. The result is cached after the first
     * successful check, and cached calls send no event. An exception leaves the cache unset, so
     * the next call checks again.
     */
    public static String isEmulator() 
    {
    	boolean isEmulator = false;
    	HashMap<String, String> event = new HashMap<String, String>();

    	try {
	    	if(sEmulatorChecked) 
	    	{
	    		if(sIsEmulator)
	    			return "true";
	    		
	    		return "false";
	    	}
	    	
	        // Short-circuits: later detectors do not run once one reports true.
	        isEmulator = isQEmuEnvDetected() || isTaintTrackingDetected() || isMonkeyDetected();
	        sIsEmulator = isEmulator;
	        sEmulatorChecked = true;
	        if (isEmulator) 
	        {
	        	event.put("isEmulator", "YES");
	        	ParseTransferLayer.trackEventInBackground("Emulator", event);
	            return "true";
	        }
	        else 
	        {
	        	event.put("isEmulator", "NO");
	        	ParseTransferLayer.trackEventInBackground("Emulator", event);
	            return "false";
	        }
    	}
    	catch (Exception e) {
        	event.put("isEmulator", "ERROR");
        	ParseTransferLayer.trackEventInBackground("Emulator", event);
            return "false";
    	}
    }
    
	public static boolean isQEmuEnvDetected() 
	{
		log("Checking for QEmu env...");
		
		// Each probe runs twice, once for this log and once in the decision below.
		// isOperatorNameAndroid and checkQemuBreakpoint are only logged; they never affect the
		// result.
		log("hasKnownDeviceId : " + FindEmulator.hasKnownDeviceId(sAppContext));
		log("hasKnownPhoneNumber : " + FindEmulator.hasKnownPhoneNumber(sAppContext));
		log("isOperatorNameAndroid : " + FindEmulator.isOperatorNameAndroid(sAppContext));
		log("hasKnownImsi : " + FindEmulator.hasKnownImsi(sAppContext));
		log("hasEmulatorBuild : " + FindEmulator.hasEmulatorBuild(sAppContext));		
		log("hasPipes : " + FindEmulator.hasPipes());		
		log("hasQEmuDriver : " + FindEmulator.hasQEmuDrivers());
		log("hasQEmuFiles : " + FindEmulator.hasQEmuFiles());
		log("hasGenyFiles : " + FindEmulator.hasGenyFiles());
		log("hasEmulatorAdb :" + FindEmulator.hasEmulatorAdb());
		log("hitsQemuBreakpoint : " + FindEmulator.checkQemuBreakpoint());
		
		if(FindEmulator.hasKnownDeviceId(sAppContext)    ||        
		   FindEmulator.hasKnownImsi(sAppContext)        ||
	       FindEmulator.hasEmulatorBuild(sAppContext)    ||
	       FindEmulator.hasKnownPhoneNumber(sAppContext) ||
	       FindEmulator.hasPipes()                       ||
	       FindEmulator.hasQEmuDrivers()                 ||
	       FindEmulator.hasEmulatorAdb()                 ||
		   FindEmulator.hasQEmuFiles() 			         ||
		   FindEmulator.hasGenyFiles()) 
		{
			log("QEmu environment detected.");
			return true;
		}
		else
		{
			log("QEmu environment not detected.");
			return false;
		}
	}
	
	public static boolean isTaintTrackingDetected() 
	{
		log("Checking for Taint tracking...");
		
		log("hasAppAnalysisPackage : " + FindTaint.hasAppAnalysisPackage(sAppContext));
		log("hasTaintClass : " + FindTaint.hasTaintClass());
		log("hasTaintMemberVariables : " + FindTaint.hasTaintMemberVariables());
		
		if(FindTaint.hasAppAnalysisPackage(sAppContext) ||
		   FindTaint.hasTaintClass()                    || 
		   FindTaint.hasTaintMemberVariables())
		{
			log("Taint tracking was detected.");
			return true;
		}
		else
		{
			log("Taint tracking was not detected.");
			return false;
		}
	}
	
	public static boolean isMonkeyDetected() 
	{
		log("Checking for Monkey user...");
		
		log("isUserAMonkey : " + FindMonkey.isUserAMonkey());
		
		if(FindMonkey.isUserAMonkey()) 
		{
			log("Monkey user was detected.");
			return true;
		}
		else
		{
			log("Monkey user was not detected.");
			return false;
		}
	}
	
	public static boolean isDebugged() 
	{
		log("Checking for debuggers...");
		
		boolean traced = false;
		try {
			// A failure reading the tracer state counts as not traced. isBeingDebugged is not
			// guarded.
			traced = FindDebugger.hasTracerPid();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if(FindDebugger.isBeingDebugged() || traced) 
		{
			log("Debugger was detected");
			return true;
		}
		else
		{
			log("No debugger was detected.");
			return false;
		}
	}
	
	public static void log(String msg) 
	{
	    Log.d("AntiEmulator", msg);
	}
}
