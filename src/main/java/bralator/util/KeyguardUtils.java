package bralator.util;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardUtils {

    /**
     * @return true while the keyguard (lock screen of the system) is showing
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return false;
        }
        return keyguardManager.isKeyguardLocked();
    }
}
