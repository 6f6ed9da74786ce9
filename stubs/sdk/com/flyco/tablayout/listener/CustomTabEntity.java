// Stand-in for FlycoTabLayout's tab entry (obfuscated names as called): title, b() selected icon, c() unselected icon.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Icon of the selected tab, 0 for none. */
    int b();

    /** Icon of an unselected tab, 0 for none. */
    int c();
}
