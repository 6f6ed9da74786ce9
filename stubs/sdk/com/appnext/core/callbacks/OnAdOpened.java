// Stand-in for the Appnext SDK's OnAdOpened callback.
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
