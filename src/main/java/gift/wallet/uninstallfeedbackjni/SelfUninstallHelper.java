/*
 * Starts a native uninstall report on devices below Lollipop, once no previously recorded process
 * is still alive. scheduleUninstallReport runs a background Bolts task that reads a pid from
 * pid.txt and checks it against ps output through isProcessRunning. A continuation then gathers
 * the data directory, the API level, the user serial from getSerialNumber, the user id, the device
 * token and the server URL, and passes them to NDK.uninstall. Exceptions in this background work
 * stay inside the tasks, so scheduleUninstallReport itself returns right after scheduling.
 */
package gift.wallet.uninstallfeedbackjni;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.user.UserPreferences;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public class SelfUninstallHelper {
    public static void scheduleUninstallReport(final Context context, final String url) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        // Returns without doing anything on API 21 and above, or when the native library failed to
        // load, so NDK.uninstall is only reached where the library is present.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP || !NDK.libraryLoaded) {
            return;
        }

        // The first step returns true when no pid was stored or the stored pid is absent from ps.
        // The second step calls NDK.uninstall only when task.getResult() is true.
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Starts empty, so a missing or unreadable pid.txt leads to the report being
                // started.
                String pid = "";
                try {
                    FileInputStream inStream = context.openFileInput("pid.txt");
                    byte[] buffer = new byte[inStream.available()];
                    inStream.read(buffer);
                    pid = decodeString(buffer, Xml.Encoding.UTF_8.toString());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e("SelfUninstallHelper", "System.out.c, pid = " + pid);
                // True when there is no pid or the pid is absent from ps output; decodeString can
                // return null, and isEmpty treats that as empty too.
                return TextUtils.isEmpty(pid) || !isProcessRunning(context, pid);
            }
        }).continueWith(new Continuation<Boolean, Void>() {
            @Override
            public Void then(Task<Boolean> task) throws Exception {
                if (task.getResult()) {
                    try {
                        // The parent of getFilesDir is the app's own data directory rather than
                        // its files subfolder.
                        String dataPath = context.getFilesDir().getParent();
                        int androidAPI = sdkVersion;
                        // getSerialNumber returns 0 both when the lookup fails and when the serial
                        // really is 0.
                        String serialNo = String.valueOf(getSerialNumber(context));
                        String userId = String.valueOf(UserPreferences.getInstance().getUserId());
                        String token = DeviceInfo2.getDeviceToken();
                        String server = url;
                        NDK.uninstall(dataPath, androidAPI, serialNo, userId, token, server);
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Returns the serial number of the user running this process, or 0 when it can't be found.
     */
    private static long getSerialNumber(Context context) {
        long userSerial = 0;

        // From API 17 the UserManager call is made directly; older releases try the same methods
        // by reflection and keep 0 when they are absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            userSerial = userManager.getSerialNumberForUser(android.os.Process.myUserHandle());
            return userSerial;
        }


        Object userManager = context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            Log.e("SelfUninstallHelper", "userManager not exsit !!!");
            return userSerial;
        }

        // The outer catch swallows any other Throwable, such as a ClassCastException or
        // NullPointerException from the reflective result, and leaves userSerial at 0.
        try {
            try {
                // myUserHandle 获取当前用户的UserHandle
                Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle");
                // myUserHandle is static, so invoke ignores the Process.class passed as the
                // receiver.
                Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class);

                // getSerialNumberForUser 获得该用户的serial number
                Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
                userSerial = ((Long) getSerialNumberForUser.invoke(userManager, myUserHandle)).longValue();
            } catch (NoSuchMethodException e) {
                Log.e("SelfUninstallHelper", e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.e("SelfUninstallHelper", e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e("SelfUninstallHelper", e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e("SelfUninstallHelper", e.getMessage());
            }
        } catch (Throwable e) {
        }
        return userSerial;
    }

    /**
     * Runs ps and compares the second column of each output line with pid for an exact match. For
     * example, the line "u0_a12    1234  1" collapses to "u0_a12 1234 1" and gives "1234", while
     * the header line gives "PID", which never equals a numeric pid. Returns false when ps can't
     * be started or read.
     */
    private static boolean isProcessRunning(Context context, String pid) {
        try {
            Process p = Runtime.getRuntime().exec("ps");
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                String[] strings = line.replaceAll(" +", " ").split(" ");
                String str = strings[1].trim();
                if (TextUtils.equals(pid, str))
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null instead of throwing when the charset name isn't supported.
     */
    private static String decodeString(byte[] data, String encoding) {
        String str = null;
        try {
            str = new String(data, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
}
