// Stand-in for the Umeng push SDK's agent. register answers, a moment later on the main thread, with a device token of
// the stand-in's own, made once per install and kept in its preferences. It calls no network: a run or a test plays
// the push service with deliver, which hands the registered message handler a message as the SDK's service would.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    /** How long the token takes to sync with the push service before register answers. */
    private static final long SYNC_MILLIS = 2000;

    private static PushAgent instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One agent per application. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String kept = prefs.getString("device_token", null);
        if (kept == null) {
            kept = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", kept).apply();
        }
        final String deviceToken = kept;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        }, SYNC_MILLIS);
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /** The push service delivers a message: the registered handler gets it on the main thread. */
    public void deliver(final UMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (messageHandler != null) {
                    messageHandler.dealWithCustomMessage(context, message);
                }
            }
        });
    }
}
