// Replacement for the anti-emulator library's taint-tracking checks: looks for TaintDroid's app, class and added fields.
package diff.strazzere.anti.taint;

import android.content.Context;
import android.content.pm.PackageManager;

public class FindTaint {

    public static boolean hasAppAnalysisPackage(Context context) {
        try {
            context.getPackageManager().getPackageInfo("org.appanalysis", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasTaintClass() {
        try {
            Class.forName("dalvik.system.Taint");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** TaintDroid adds a name to FileDescriptor and keeps the key in Cipher. */
    public static boolean hasTaintMemberVariables() {
        return hasField("java.io.FileDescriptor", "name") || hasField("javax.crypto.Cipher", "key");
    }

    private static boolean hasField(String className, String field) {
        try {
            Class.forName(className).getDeclaredField(field);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
