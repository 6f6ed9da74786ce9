// Stand-in for the Kiip SDK's entry point: getInstance() is null until init; a(String) sets the
// user id; sessions start and end without a reward; saving a named moment earns a poptart for it,
// an empty moment fails. Nothing is sent.
package me.kiip.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class Kiip {

    public interface Callback {
        void onFinished(Kiip kiip, Poptart poptart);

        void onFailed(Kiip kiip, Exception exception);
    }

    private static Kiip instance;
    private String userId;

    public static Kiip init(Application application, String appKey, String appSecret) {
        if (instance == null) {
            instance = new Kiip();
        }
        return instance;
    }

    public static Kiip getInstance() {
        return instance;
    }

    /** Sets the user id. */
    public void a(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void startSession(final Callback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFinished(Kiip.this, null);
            }
        });
    }

    public void endSession(final Callback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFinished(Kiip.this, null);
            }
        });
    }

    public void saveMoment(final String momentId, final Callback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (momentId == null || momentId.length() == 0) {
                    callback.onFailed(Kiip.this, new IllegalArgumentException("No moment id"));
                } else {
                    callback.onFinished(Kiip.this, new Poptart(momentId));
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
