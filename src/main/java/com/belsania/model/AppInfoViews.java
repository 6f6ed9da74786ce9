/*
 * Groups the icon, name and badge-dot views that the lock-screen callback fills with app info.
 */
package com.belsania.model;

import android.widget.ImageView;
import android.widget.TextView;

public class AppInfoViews {
    public ImageView icon = null;
    public TextView name = null;
    public TextView dot = null;

    public AppInfoViews(ImageView icon,TextView name,TextView dot){
        this.icon = icon;
        this.name = name;
        this.dot = dot;
    }
}
