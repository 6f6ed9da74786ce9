/*
 * Runs a handler's doPerform and its completion listener on BackgroundExecutor2 instead of on the
 * calling thread.
 */
package com.brivenor.yuxiaoqing.pinad.jockeyjs;

import android.support.annotation.Keep;

import gift.wallet.device.BackgroundExecutor2;

import java.util.Map;

/**
 * You can use JockeyAsyncHandler's to execute handlers in another thread altogether.
 */
@Keep
public abstract class JockeyAsyncHandler extends JockeyHandler {

    /**
     * Marked final so subclasses cannot move the work back onto the caller's thread; the call
     * returns before doPerform runs.
     */
    @Override
    public final void perform(final Map<Object, Object> payload, final CompletionListener listener) {
        BackgroundExecutor2.execute(new Runnable() {

            @Override
            public void run() {
                JockeyAsyncHandler.super.perform(payload, listener);
            }
        });
    }

}
