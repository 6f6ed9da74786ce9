package gift.wallet;

import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;

/**
 * Robolectric creates this in place of GameApplication (its "Test" + application name rule): it points the
 * app at the replacement servers and holds the choreographer's frames until a test moves the clock (the
 * app's endless view animations would otherwise keep the main looper busy for ever), then runs
 * GameApplication.onCreate as the platform does.
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        ShadowChoreographer.setPaused(true);
        try {
            TestServers.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
