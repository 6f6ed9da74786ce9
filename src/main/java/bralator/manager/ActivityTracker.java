package bralator.manager;

import java.lang.ref.WeakReference;
import java.util.List;

import bralator.base.BaseActivity;

/**
 * The open lock activities: the same list as LockScreenManager's.
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public List<WeakReference<BaseActivity>> getActivities() {
        return LockScreenManager.getInstance().getActivities();
    }
}
