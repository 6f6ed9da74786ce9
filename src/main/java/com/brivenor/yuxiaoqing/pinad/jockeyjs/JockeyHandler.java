package com.brivenor.yuxiaoqing.pinad.jockeyjs;

import android.support.annotation.Keep;

import java.util.Map;

/**
 * This class handles events that the Javascript code triggers.
 *
 * To set a handler, call {@link com.brivenor.yuxiaoqing.pinad.jockeyjs.Jockey#on(String, JockeyHandler...)}
 * and pass the class.
 */
@Keep
public abstract class JockeyHandler {

    /**
     * Same as perform with a null completion listener.
     */
    public void perform(final Map<Object, Object> payload) {
        perform(payload, null);
    }

    /**
     * Perform the task required for this event. If you want to do something asynchronously, you can
     * use the JockeyAsyncHandler class instead.
     *
     * The listener may be null.
     */
    public void perform(final Map<Object, Object> payload, final CompletionListener listener) {
        // Completion is reported only after doPerform returns; if doPerform throws, the listener
        // is never called.
        doPerform(payload);
        completed(listener);
    }

    protected abstract void doPerform(final Map<Object, Object> payload);

    /**
     * A null listener is skipped, which is what lets the one-argument perform pass null.
     */
    protected void completed(CompletionListener listener) {
        if(listener != null) {
            listener.onComplete();
        }
    }

    public interface CompletionListener {
        public void onComplete();
    }

}
