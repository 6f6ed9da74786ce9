package gift.wallet.modules.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * Subclasses bind to a view in attach. delay is shared with subclasses and with start.
 */
public abstract class AnimationBase {
    protected String name;
    protected long delay = 0;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * delay is assigned before attach because attach may schedule work with it.
     */
    public void startWithDelay(Context context, View view, long delay) {
        this.delay = delay;
        attach(context, view);
    }

    public void start() {
        // The Handler binds to the calling thread's Looper, so start must be called on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        }, delay);
    }

    public void stop() {
        stopAnimation();
    }

    protected abstract void startAnimation();
    protected abstract void attach(Context context, View view);
    protected abstract void stopAnimation();
}
