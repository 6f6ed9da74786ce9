// Stand-in for the Adxmi SDK's offer wall activity listener.
package net.adxmi.android.listener;

import android.content.Context;

public interface Interface_ActivityListener {
    void onActivityDestroy(Context context);
}
