/*
 * Fills the list screen shown by NotificationActivity and wires its header and ad clicks. The
 * constructor sets up the layout, attaches a LinearLayoutManager and a NotificationAdapter to the
 * list view, and registers the click listeners. The header click finishes the activity with the
 * left-to-right animation, and the ad click finishes every activity that LockScreenManager tracks.
 * The activity is held weakly, and start, pause and release are the lifecycle calls
 * NotificationActivity makes.
 */
package com.belsania.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.belsania.adapter.NotificationAdapter;
import com.belsania.belsania.R;
import com.belsania.model.NotificationItem;
import com.belsania.viewholder.NotificationViewHolder;
import bralator.base.BaseActivity;
import bralator.manager.LockScreenManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NotificationPresenter extends BasePresenter {

    /**
     * A weak reference, so the click handlers do nothing once the activity has been collected.
     */
    private WeakReference<Activity> activityRef = null;
    private NotificationViewHolder views = null;
    private LinearLayoutManager layoutManager = null;
    private NotificationAdapter adapter = null;

    /**
     * The Activity is kept only for finishing and transitions; ctx goes to BasePresenter, whose
     * context field is used below.
     */
    public NotificationPresenter(NotificationViewHolder views, Activity context, Context ctx) {
        super(ctx);
        this.views = views;
        this.activityRef = new WeakReference<Activity>(context);
        this.views.notificationHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef.get() != null) {
                    activityRef.get().finish();
                    // Uses the same animation pair as NotificationActivity.handleBack, so closing
                    // by the header matches closing by back.
                    activityRef.get().overridePendingTransition(R.anim.activity_left_to_right_anim_other, R.anim.activity_left_to_right_anim);
                }
            }
        });

        this.initLayout(this.views.proNotificationLayout);
        this.layoutManager = new LinearLayoutManager(this.context);
        // The layout manager is set before the adapter, because a RecyclerView needs one to lay
        // out any rows.
        this.views.notificationList.setLayoutManager(this.layoutManager);
        // Built with 0 and three nulls, and added twice, so both rows share one object; changing
        // that object changes both rows.
        NotificationItem item = new NotificationItem(0, null, null, null);
        List<NotificationItem> list = new ArrayList<NotificationItem>();
        list.add(item);
        list.add(item);
        // The adapter receives a two-entry list, which sets the number of rows it reports.
        this.adapter = new NotificationAdapter(this.context, list);
        this.views.notificationList.setAdapter(this.adapter);

        if (views != null && views.adContainer != null) {
            views.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close every open lock screen activity
                    List<WeakReference<BaseActivity>> list = LockScreenManager.getInstance().getActivities();
                    // Cleared references are skipped; every live activity in the manager's list is
                    // finished, this one included if registered.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).get() != null) {
                            list.get(i).get().finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Called from NotificationActivity.onPostResume; pause and release below follow onPause and
     * onDestroy.
     */
    public void start() {

    }

    public void pause() {

    }

    public void release() {

    }
}
