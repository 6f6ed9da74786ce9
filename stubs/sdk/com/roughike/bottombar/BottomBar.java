// Replacement for the BottomBar library's BottomBar: a row of tabs read from an XML resource (<tabs><tab id icon title/></tabs>); a tap selects a tab and tells the listeners.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final int ACTIVE_COLOR = Color.parseColor("#3F51B5");
    private static final int INACTIVE_COLOR = Color.parseColor("#757575");

    private final List<TextView> tabs = new ArrayList<>();
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the tabs from the XML resource; the first one is selected. */
    public void setItems(int xmlRes) {
        removeAllViews();
        tabs.clear();
        currentPosition = -1;
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser.getAttributeResourceValue(null, "id", View.NO_ID),
                            parser.getAttributeResourceValue(null, "icon", 0),
                            readTitle(parser));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the tabs resource", e);
        } finally {
            parser.close();
        }
        if (!tabs.isEmpty()) {
            updateSelection(0, false);
        }
    }

    private String readTitle(XmlResourceParser parser) {
        int titleRes = parser.getAttributeResourceValue(null, "title", 0);
        return titleRes != 0 ? getResources().getString(titleRes) : parser.getAttributeValue(null, "title");
    }

    private void addTab(int id, int iconRes, String title) {
        final TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        if (iconRes != 0) {
            Drawable icon = getResources().getDrawable(iconRes);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabAtPosition(position);
            }
        });
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** As in the library, the listener is told the current tab at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentPosition >= 0) {
            listener.onTabSelected(getCurrentTabId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public void setDefaultTab(int tabId) {
        selectTabWithId(tabId);
    }

    public int getCurrentTabId() {
        return currentPosition >= 0 ? tabs.get(currentPosition).getId() : View.NO_ID;
    }

    public int getCurrentTabPosition() {
        return currentPosition;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public TextView getTabAtPosition(int position) {
        return tabs.get(position);
    }

    /** selectTabWithId (the name the app calls). */
    public void a(int tabId) {
        selectTabWithId(tabId);
    }

    public void selectTabWithId(int tabId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == tabId) {
                selectTabAtPosition(i);
                return;
            }
        }
    }

    public void selectTabAtPosition(int position) {
        updateSelection(position, true);
    }

    private void updateSelection(int position, boolean notify) {
        boolean reselected = position == currentPosition;
        currentPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
            tabs.get(i).setTextColor(i == position ? ACTIVE_COLOR : INACTIVE_COLOR);
        }
        if (!notify) {
            return;
        }
        int tabId = getCurrentTabId();
        if (reselected) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tabId);
            }
        } else if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabId);
        }
    }
}
