// Stand-in for the Cocos2d-x engine's activity: loads the game's native library as the engine does, runs GL-thread tasks on a handler.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";

    private final Handler mGLHandler = new Handler(Looper.getMainLooper());
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /** As the engine does: the game library is named by the application's meta-data android.app.lib_name. */
    protected void onLoadNativeLibraries() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String libName = ai.metaData.getString("android.app.lib_name");
            System.loadLibrary(libName);
        } catch (Exception e) {
            Log.e(TAG, "game library not loaded", e);
        }
    }

    /** The engine queues the task on its GL thread; the stand-in has no GL view and posts it to the main looper. */
    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
