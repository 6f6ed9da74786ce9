// Stand-in for FlycoTabLayout's listener (obfuscated names as called): a(int) = tab selected, b(int) = tab reselected.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void a(int position);

    void b(int position);
}
