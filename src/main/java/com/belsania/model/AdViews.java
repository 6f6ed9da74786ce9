/*
 * Groups the views of one native ad slot so that a single object can be passed to the ad loader.
 * The constructor leaves sourceName null, so callers set it afterwards. The holders in this code
 * fill either actionButton or callAction and pass null for the other one.
 */
package com.belsania.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdViews {
    public ImageView icon = null;
    public TextView title = null;
    public ImageView cover = null;
    public TextView content = null;
    public TextView actionButton = null;
    public LinearLayout choicesContainer = null;
    public LinearLayout  adContainer = null;
    public TextView callAction = null;
    /**
     * Set by each holder after construction to the hosting activity's simple class name or a fixed
     * fallback name.
     */
    public String sourceName = null;

    public AdViews(ImageView icon,TextView title,ImageView cover,TextView content,TextView actionButton,LinearLayout choicesContainer,LinearLayout adContainer,TextView callAction){
        this.icon = icon;
        this.title = title;
        this.cover = cover;
        this.content = content;
        this.actionButton = actionButton;
        this.choicesContainer = choicesContainer;
        this.adContainer = adContainer;
        this.callAction = callAction;
    }
}
