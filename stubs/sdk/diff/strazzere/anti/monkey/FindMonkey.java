// Replacement for the anti-emulator library's monkey check: asks the platform whether a test monkey drives the UI.
package diff.strazzere.anti.monkey;

import android.app.ActivityManager;

public class FindMonkey {

    public static boolean isUserAMonkey() {
        return ActivityManager.isUserAMonkey();
    }
}
