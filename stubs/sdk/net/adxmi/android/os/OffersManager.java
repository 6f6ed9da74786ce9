// Stand-in for the Adxmi SDK's OffersManager: showing the offer wall shows no offers and reports
// its screen closed at once.
package net.adxmi.android.os;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.adxmi.android.listener.Interface_ActivityListener;

public class OffersManager {
    private static OffersManager instance;
    private final Context context;
    private String customUserId;

    private OffersManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager(context);
        }
        return instance;
    }

    public void setCustomUserId(String userId) {
        this.customUserId = userId;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public void onAppLaunch() {
    }

    public void showOffersWall() {
        showOffersWall(null);
    }

    public void onAppExit() {
    }

    public void showOffersWall(final Interface_ActivityListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onActivityDestroy(context);
                }
            }
        });
    }
}
