/*
 * Holds the text view, and an optional icon, that a countdown callback writes into.
 */
package com.belsania.model;

import android.widget.ImageView;
import android.widget.TextView;

public class CountdownViews {

    public TextView timeView = null;
    public ImageView icon = null;

    public CountdownViews(TextView timeView) {
        this.timeView = timeView;
    }

    /**
     * Only the free-chest cell calls this; otherwise icon stays null.
     */
    public void setIcon(ImageView icon){
        this.icon = icon;
    }
}
