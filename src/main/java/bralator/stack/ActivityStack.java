/*
 * Keeps weak references to BaseActivity instances in insertion order, so a tracked activity can
 * still be garbage collected. addActivity appends a reference and also remembers it as the last
 * one added. getActivities returns the list itself rather than a copy. removeActivity drops the
 * first reference whose referent is the given activity.
 */
package bralator.stack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import bralator.base.BaseActivity;
import bralator.log.Logger;

public class ActivityStack {

    private List<WeakReference<BaseActivity>> activities = new ArrayList<>();
    private WeakReference<BaseActivity> lastActivity;

    /**
     * add activity to stack
     */
    public void addActivity(BaseActivity activity) {


        if (activity == null) {
            Logger.getInstance().log(ActivityStack.class.getSimpleName(),"addActivity activity == null");
            return;
        }

        // Adding the same activity twice creates two entries, and removeActivity takes out only
        // one of them per call.
        lastActivity = new WeakReference<BaseActivity>(activity);
        activities.add(lastActivity);

    }

    /**
     * get activities
     */
    public List<WeakReference<BaseActivity>> getActivities() {
        return activities;
    }

    /**
     * remove activity from stack
     */
    public void removeActivity(BaseActivity activity) {

        if (activity != null) {

            WeakReference<BaseActivity> weakReferenceTemp = null;
            for (int i = 0; i < activities.size(); i++) {
                // Compares by identity; references that have been cleared never match, so they
                // remain in the list.
                if (activities.get(i).get() == activity) {
                    weakReferenceTemp = activities.get(i);
                    break;
                }
            }

            if (weakReferenceTemp == null) {
                Logger.getInstance().log(ActivityStack.class.getSimpleName(),"removeActivity weakReferenceTemp == null");
            } else {
                // lastActivity is not reset, even when it points to the activity being removed.
                activities.remove(weakReferenceTemp);
            }

        } else {
            Logger.getInstance().log(ActivityStack.class.getSimpleName(),"removeActivity activity == null");
        }
    }
}
