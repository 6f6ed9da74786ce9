package bralator.util;

import java.lang.ref.WeakReference;
import java.util.List;

import bralator.base.BaseActivity;

public class ActivityUtils {

    /**
     * @return true if a live activity in the list is resumed (BaseActivity.state 3)
     */
    public static boolean hasVisibleActivity(List<WeakReference<BaseActivity>> activities) {
        if (activities == null) {
            return false;
        }
        for (int i = 0; i < activities.size(); i++) {
            BaseActivity activity = activities.get(i).get();
            if (activity != null && activity.state == 3) {
                return true;
            }
        }
        return false;
    }
}
