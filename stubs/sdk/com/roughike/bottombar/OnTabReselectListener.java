// Replacement for the BottomBar library's OnTabReselectListener.
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
