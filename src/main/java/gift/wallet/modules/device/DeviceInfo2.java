/*
 * Static device and network facts gathered for the app: build properties, locale and time zone,
 * carrier, VPN and proxy detection, root checks, hardware identifiers and the advertising ID.
 * initialize must run before any method that uses the stored context or the AdIdHelper, since both
 * are set only there. initialize also records once whether Wi-Fi was connected, and the carrier
 * getters return empty strings while that flag is true. Several getters turn a null or a thrown
 * exception into an empty string instead of failing.
 */
package gift.wallet.modules.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import gift.wallet.callback.AuthCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class DeviceInfo2 {
    /**
     * Created in initialize; fetchAdvertisingId and getAdvertisingId delegate to it and need
     * initialize to have run first.
     */
    private static AdIdHelper adIdHelper;
    private static boolean isDebugMode = false;

    /**
     * 記錄WiFi是否連接狀態，true為已經WiFi連接，false為未連接WiFi或者正在連接.
     */
    private static boolean isWifiConnected = false;
    private static boolean isLoggingEnabled = false;
    private static Context appContext;

    /**
     * 初始化.
     *
     * @param context Android context
     */
    public static void initialize(final Context context) {
        appContext = context;

        // 判斷WiFi是否已連接
        final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device has no Wi-Fi network type, hence the null
        // check before isConnected.
        final NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Evaluated once, at initialization. Nothing else in this class updates the flag, so the
        // carrier getters go by the Wi-Fi state at that moment.
        if (mWifi != null && mWifi.isConnected()) {
            isWifiConnected = true;
        }

        adIdHelper = new AdIdHelper(context);
    }

    /**
     * The context given to initialize, or null before it.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static void fetchAdvertisingId(final AuthCallback callback) {
        // Delegates to AdIdHelper, so the callback fires later on a background thread; a null
        // callback starts no lookup.
        adIdHelper.fetchAdId(callback);
    }

    public static String getAdvertisingId() {
        // Returns an empty string until a lookup has stored an ID.
        return adIdHelper.getAdId();
    }

    /**
     * 取得裝置的時區辨識名稱
     *
     * @return the time zone ID.
     */
    public static String getTimeZoneId() {
        final String timezoneId = TimeZone.getDefault().getID();
        // Falls back to a fixed zone ID if the default zone reports none.
        return (timezoneId != null) ? timezoneId : "America/Los_Angeles";
    }

    /**
     * 取得裝置的時區與 GMT 的時差 (Offset). 單位為小時
     *
     * @return the hours of time zone offset from GMT.
     */
    public static int getTimeZoneOffsetHours() {
        final int msOffset = TimeZone.getDefault().getRawOffset();
        // Integer division truncates toward zero and uses the raw offset, which leaves out
        // daylight saving. For example, +05:30 is 19,800,000 ms and gives 5, and -03:30 gives -3.
        final int hourOffset = msOffset / (1000 * 60 * 60);
        return hourOffset;
    }

    public static String getImei() {
        return "";
    }

    /**
     * 取得裝置目前的語系國別代碼. 例: "TW"
     *
     * @return the device locale country code.
     */
    public static String getCountryCode() {
        final HashMap<String, String> result = new HashMap<String, String>();

        result.put("name", Locale.getDefault().getCountry() == null ? "US" : Locale.getDefault().getCountry());

        return Locale.getDefault().getCountry() == null ? "US" : Locale.getDefault().getCountry();
    }

    /**
     * 取得裝置的廠牌與型號. 回覆為字串，中間使用空格分隔。例: Samsung SC-04E
     *
     * @return the device manufacturer and device model.
     */
    public static String getDeviceModel() {
        String deviceModel;
        String manufacturer = null;
        String model = null;

        manufacturer = (android.os.Build.MANUFACTURER != null ? android.os.Build.MANUFACTURER : "");
        model = (android.os.Build.MODEL != null ? android.os.Build.MODEL : "");
        // Avoids repeating the maker: manufacturer "Abc" with model "Abc X1" gives "Abc X1", and
        // with model "X1" also gives "Abc X1". The test is case-sensitive, so "abc" with "Abc X1"
        // gives "abc Abc X1".
        deviceModel = !model.startsWith(manufacturer) ? manufacturer + " " + model : model;
        return deviceModel;
    }

    /**
     * 取得目前所使用的電信業者代碼 (MCC+MNC). 例: 46692
     *
     * @return the MCC+MNC of the current network operator.
     */
    public static String getCarrierCode() {
        String mmcMnc = "";

        // While the Wi-Fi flag recorded at initialize is true, no carrier is reported.
        if (isWifiConnected) {
            return mmcMnc;
        }

        // Any exception, such as a null appContext before initialize, is swallowed and leaves the
        // empty default.
        try {
            TelephonyManager manager = null;
            manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            mmcMnc = manager.getNetworkOperator();
        } catch (Exception e) {
        }

        mmcMnc = (mmcMnc != null ? mmcMnc : "");
        return mmcMnc;
    }

    /**
     * 取得目前所使用的電信業者商業名稱.
     *
     * @return the name of the current network operator.
     */
    public static String getCarrierName() {
        String mnoName = "";

        // Same Wi-Fi rule and exception handling as getCarrierCode, applied to the operator's
        // display name.
        if (isWifiConnected) {
            return mnoName;
        }

        try {
            final TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            mnoName = manager.getNetworkOperatorName();
        } catch (Exception e) {
        }

        mnoName = (mnoName != null ? mnoName : "");
        return mnoName;
    }

    /**
     * 確認網絡是否透過 VPN 綁訂.
     *
     * @return A boolean of if VPN is connected.
     */
    public static boolean isVpnConnected() {
        final HashMap<String, String> result = new HashMap<String, String>();

        try {
            String ifName = "";
            final Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces();

            // Stops at the first interface whose name contains "ppp" or "tap" or is exactly
            // "tun0"; for example, "ppp0" counts and "tun1" does not.
            while (niEnum.hasMoreElements()) {
                ifName = niEnum.nextElement().getName();
                ifName = (ifName != null ? ifName : "");

                if (ifName.contains("ppp") || ifName.equals("tun0") || ifName.contains("tap")) {
                    result.put("isVPN", "YES");
                    return true;
                }
            }
        } catch (SocketException se) {
            // If the interfaces cannot be listed, VPN is reported as absent.
            Log.e("checkForVPNConnectivity", "getNetworkInterfaces failed.");
            result.put("isVPN", "ERROR");
            return false;
        }
        result.put("isVPN", "NO");
        return false;
    }

    /**
     * 確認網絡是否透過 Proxy 服務器綁訂.
     */
    public static boolean isProxyEnabled() {
        final HashMap<String, String> result = new HashMap<String, String>();

        boolean isEnabled = false;
        final Properties prop = System.getProperties();
        String httpProxyHost = prop.getProperty("http.proxyHost");
        String httpsProxyHost = prop.getProperty("https.proxyHost");
        String ftpProxyHost = prop.getProperty("ftp.proxyHost");
        String socksProxyHost = prop.getProperty("socksProxyHost");

        // True when at least one of the four JVM proxy host properties is set, whatever its value.
        if (!(httpProxyHost == null && httpsProxyHost == null && ftpProxyHost == null && socksProxyHost == null)) {
            isEnabled = true;
            result.put("isProxy", "YES");
        } else {
            result.put("isProxy", "NO");
        }
        return isEnabled;
    }

    /**
     * 確認網絡是否透過VPN與Proxy綁訂.
     */
    public static String getVpnProxyStatus() {
        // Both probes run on every call, so each call repeats the full interface scan.
        final boolean isVpn = isVpnConnected();
        final boolean isProxy = isProxyEnabled();

        if (isVpn && isProxy) {
            return "VPN&Proxy";
        } else if (isVpn) {
            return "VPN";
        } else if (isProxy) {
            return "Proxy";
        } else {
            return "Without_NetHelper";
        }
    }

    /**
     * 主機 OS 版本.
     *
     * @return the host OS version.
     */
    public static String getOsVersion() {
        final String osVersion = System.getProperty("os.version");
        return (osVersion != null ? osVersion : "");
    }

    /**
     * Android 版本.
     *
     * @return the Android version.
     */
    public static String getAndroidVersion() {
        final String androidVersion = android.os.Build.VERSION.RELEASE;
        return (androidVersion != null ? androidVersion : "");
    }

    /**
     * 檢查裝置是否已經被 ROOT.
     *
     * @return whether the device is rooted.
     */
    public static boolean isRooted() {
        // get from build info
        final String buildTags = android.os.Build.TAGS;

        // First check: a build signed with test keys counts as rooted.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        // check if a Superuser apk or su binary is present
        final String[] paths = new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su", "/su/bin/su"};
        // Second check: if any one of the listed su or Superuser paths exists, that is enough.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        // try executing commands
        Process process = null;

        try {
            // check if we can execute commands
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});

            final BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) {
                return true;
            } else {
                return false;
            }
        } catch (final Throwable t) {
            return false;
        } finally {
            // Destroys the child process on every exit from the try, after the return value has
            // been chosen.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * 取得裝置的 WiFi Mac 位址資訊.
     *
     * @return the device WiFi Mac address.
     */
    public static String getMacAddress2() {
        // There is no try block or null fallback around the service lookup, so initialize must
        // have run.
        WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String address = info.getMacAddress();
        address = (address != null ? address : "");
        return address;
    }

    public static String getSsid() {
        return "";
    }

    /**
     * 取得裝置的序號資訊.
     *
     * @return the device serial number.
     */
    @SuppressLint("NewApi")
    public static String getSerialNumber() {
        String serial = "";
        try {
            // Any exception leaves the empty default, but a null SERIAL is returned as it is.
            serial = android.os.Build.SERIAL;
        } catch (Exception ex) {
        }
        return serial;
    }

    /**
     * 取得Android ID
     *
     * @return Android ID
     */
    public static String getAndroidId() {
        // No empty-string fallback is applied here, and appContext must already be set.
        return Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 取得裝置的CPU ABI資訊.
     *
     * @return the device CPU ABI.
     */
    public static String getCpuAbi() {
        String cpuAbi = "";
        try {
            cpuAbi = android.os.Build.CPU_ABI;
            cpuAbi = (cpuAbi != null ? cpuAbi : "");
        } catch (Exception ex) {
        }
        return cpuAbi;
    }

    /**
     * 取得裝置的建置資訊.
     *
     * @return the device build information.
     */
    public static String getBuildFingerprint() {
        String fingerprint = "";
        try {
            fingerprint = android.os.Build.FINGERPRINT;
            fingerprint = (fingerprint != null ? fingerprint : "");
        } catch (Exception ex) {
        }
        return fingerprint;
    }

    /**
     * 取得裝置的產品名稱.
     *
     * @return the device product name.
     */
    public static String getProductName() {
        String productName = "";
        try {
            productName = android.os.Build.PRODUCT;
            productName = (productName != null ? productName : "");
        } catch (Exception ex) {
        }
        return productName;
    }

    public static String getDeviceToken() {
        return "";
    }
}
