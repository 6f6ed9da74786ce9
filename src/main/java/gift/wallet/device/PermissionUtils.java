package gift.wallet.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

public class PermissionUtils {

    /**
     * check usage stats permission
     *
     * @param context
     * @return true if granted or on Lollipop and below, false if not granted or context is null
     */
    public static boolean hasUsageStatsPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Without checking, API 21 and below always report true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts as granted. Default and ignored modes return false.
            return mode == AppOpsManager.MODE_ALLOWED;
        }
        return true;
    }
}
