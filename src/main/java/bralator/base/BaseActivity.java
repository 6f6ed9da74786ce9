/*
 * Base for the lock-screen activities. onCreate lets the window show over the lock screen and
 * makes the status and navigation bars translucent on API 19 and up, then runs the subclass hooks
 * getContentLayout, initViews and initData in that order. It records the lifecycle stage in state,
 * finishes every activity that LockScreenManager tracks when the home key closes system dialogs,
 * and sends back presses to handleBack. On each resume and pause it checks the storage permission
 * and passes showFlag to SignFileUtils.saveSignAsync, requesting the permission until the user
 * refuses once.
 */
package bralator.base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.List;

import bralator.manager.LockScreenManager;
import bralator.util.SignFileUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private final String tag = "BaseActivity";
    protected Context context = null;
    protected Bundle extras = null;
    protected Handler handler = null;
    // lifecycle stage: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    public int state = -1;


    /**
     * Holds "ALEARDY_SHOW" while resumed and is empty after a pause; it is the argument handed to
     * saveSignAsync.
     */
    private String showFlag = "";
    /**
     * Cleared after any request that is not granted, after which checkStoragePermission stops
     * asking.
     */
    private boolean permissionAsked = true;
    /**
     * Set whenever a check finds the permission missing, and cleared only when a request with code
     * 1 is granted.
     */
    public boolean storagePermissionDenied = false;

    private HomeKeyReceiver closeDialogReceiver;

    protected abstract int getContentLayout();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void onHomeKeyPressed();

    protected abstract void handleBack();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        if (Build.VERSION.SDK_INT >= 19) {
            //全透明实现
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //底部
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        context = this;
        // Null when the launching intent carries no extras.
        extras = getIntent().getExtras();
        handler = new Handler();

        // The layout is set before initViews so that subclasses can look up their views there.
        setContentView(getContentLayout());
        initViews();
        initData();

        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        closeDialogReceiver = new HomeKeyReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.registerReceiver(closeDialogReceiver, intentFilter);

        state = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(closeDialogReceiver);
        state = 6;
    }

    class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // TextUtils.equals returns false for a null reason, so a broadcast without the
                // extra is ignored.
                if (TextUtils.equals(reason, "homekey")) {

                    List<WeakReference<BaseActivity>> activities = LockScreenManager.getInstance().getActivities();
                    for (int i = 0; i < activities.size(); i++) {
                        // An activity that has already been collected leaves a null referent and
                        // is skipped.
                        if (activities.get(i).get() != null) {
                            activities.get(i).get().finish();
                        }
                    }

                    // The subclass hook runs after every tracked activity has been asked to
                    // finish.
                    onHomeKeyPressed();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the activity closes is left to the
        // subclass.
        handleBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the check so that the save made on pause receives an empty flag.
        showFlag = "";
        checkStoragePermission();
        state = 4;
    }

    @Override
    protected void onStart() {
        super.onStart();
        state = 2;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Set before the check so that the save made on resume receives this flag.
        showFlag = "ALEARDY_SHOW";
        checkStoragePermission();
        state = 3;
    }

    @Override
    protected void onStop() {
        super.onStop();
        state = 5;
    }

    /**
     * 检查权限。
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // 若已有权限，开启存储
                SignFileUtils.saveSignAsync(showFlag);
            } else {
                storagePermissionDenied = true;
                // 若无权限且未被拒绝过，则请求权限
                if (permissionAsked) {
                    // Request code 1 must match the code tested in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        } else {// 低版本，直接开启存储
            SignFileUtils.saveSignAsync(showFlag);
        }
    }

    /**
     * 权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 若同意权限，开启存储
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            storagePermissionDenied = false;
            // Checking again saves at once with the current showFlag instead of waiting for the
            // next resume or pause.
            checkStoragePermission();
        } else { // 若不同意权限，不再请求
            permissionAsked = false;
        }
    }

}
