/*
 * After a 1.5 second delay, and only when the device is rooted, on a VPN or behind a proxy, this
 * checks Google Play services and then sends a signed-out user to AuthActivity. If Play services
 * reports a resolvable error, the library's error dialog is shown instead, and dismissing it runs
 * the whole check again. A static counter limits these dialogs to two per process. After that, the
 * flow falls through to the sign-in check.
 */
package gift.wallet.modules.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import gift.wallet.activities.AuthActivity;
import gift.wallet.modules.device.DeviceInfo2;

public class PlayServicesChecker {

  /**
   * This counter is static and never reset, so every caller shares the two-dialog limit for the
   * life of the process.
   */
  private static int dialogRetryCount;

  public static void checkServicesAndAuth(Activity context) {
    // new Handler() binds to the calling thread's Looper, so this must be called from a thread
    // that has one, such as the main thread.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (isAuthPending()) {
          GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
          int result = instance.isGooglePlayServicesAvailable(context);
          if (result != ConnectionResult.SUCCESS && dialogRetryCount < 2) {
            dialogRetryCount++;
            if (instance.isUserResolvableError(result)) {
              Dialog dialog =
                  instance.getErrorDialog(context, result, 10000);
              dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                  checkServicesAndAuth(context);
                }
              });
              dialog.show();
              return;
            }
          }

          // This point is reached when services are available, when the error cannot be resolved
          // by the user, or when the retry limit is used up.
          FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
          if (firebaseUser == null) {
            Intent intent = new Intent(context, AuthActivity.class);
            context.startActivity(intent);
          }
        }
      }
    }, 1500);
  }

  public static boolean isAuthPending() {
    return DeviceInfo2.isRooted() || DeviceInfo2.isVpnConnected() || DeviceInfo2.isProxyEnabled();
  }
}
