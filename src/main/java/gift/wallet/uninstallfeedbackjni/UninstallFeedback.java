/*
 * Starts the uninstall report only when the remote config supplies a non-empty URL, passing the
 * application context and the trimmed URL to SelfUninstallHelper.
 */
package gift.wallet.uninstallfeedbackjni;

import android.content.Context;
import android.util.Log;

import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.UninstallFeedbackConfig;

public class UninstallFeedback {
    private static String TAG = "UserUninstallFeedBack";

    public static void report(Context context) {
        UninstallFeedbackConfig feedbackConfig = RemoteConfigManager.getInstance().getUninstallFeedbackConfig();
        // A URL made only of spaces passes this check and reaches the helper as an empty string
        // after trim.
        if (feedbackConfig == null || feedbackConfig.url == null || feedbackConfig.url.isEmpty())
            return;
        try {
            // The application context is passed because the background tasks keep using it after
            // this call returns.
            SelfUninstallHelper.scheduleUninstallReport(context.getApplicationContext(),
                    feedbackConfig.url.trim());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage().toString());
        }
    }
}
