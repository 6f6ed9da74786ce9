/*
 * On an early launch (launch count at most 1), shows the referral-code dialog when the stored user
 * info has a non-zero showInvitation, and otherwise opens GuideActivity unless the guide is
 * already marked shown.
 */
package gift.wallet.modules.widgets;

import android.app.Activity;
import android.content.Intent;

import gift.wallet.activities.GuideActivity;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.ReferralCodeDialog;

public class StartupGuideLauncher {

  public static void showInvitationOrGuide(Activity activity) {
    FullyUserInfo userInfo = UserPreferences.getInstance().getUserInfo();
    if (userInfo != null && userInfo.showInvitation != 0 && AppPreferences.getInstance().getLaunchCount() <= 1) {
      ReferralCodeDialog dialog = new ReferralCodeDialog(activity);
      dialog.show();
    } else {
      // At most one of the two appears per call. When the invitation dialog is chosen, the guide
      // is skipped even if it has not been shown yet.
      if (AppPreferences.getInstance().getLaunchCount() <= 1 && !AppPreferences.getInstance().isGuideShown()) {
        Intent guideIntent = new Intent(activity, GuideActivity.class);
        activity.startActivity(guideIntent);
      }
    }
  }
}
