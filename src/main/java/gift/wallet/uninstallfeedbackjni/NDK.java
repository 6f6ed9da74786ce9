/*
 * Loads the native unstall_report library once, when the class is initialised, exposes its single
 * native uninstall entry point, and records in libraryLoaded whether loading worked.
 */
package gift.wallet.uninstallfeedbackjni;

import android.util.Log;

public class NDK {
    /**
     * Stays true unless loading threw; callers check it first, because a native call without the
     * library throws UnsatisfiedLinkError.
     */
    static boolean libraryLoaded = true;

    static {
        try {
            Log.e("NDK", "NDK");
            System.loadLibrary("unstall_report");
        } catch (Exception e) {
            libraryLoaded = false;
            Log.e("NDK", e.getLocalizedMessage());
        } catch (UnsatisfiedLinkError e) {
            libraryLoaded = false;
            Log.e("NDK", e.getLocalizedMessage());
        }
    }


    public static native void uninstall(String dataDir, int androidAPI, String serial_no, String user_id, String token, String server);

}
