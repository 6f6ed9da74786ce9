package com.belsania;

/**
 * Numbers shown on the lock screens. The counter is the notification dot's number, which the host
 * app's callback reports.
 */
public class LockScreenData {

    private static final LockScreenData INSTANCE = new LockScreenData();
    private final Counter counter = new Counter();

    private LockScreenData() {
    }

    public static LockScreenData getInstance() {
        return INSTANCE;
    }

    public Counter getCounter() {
        return counter;
    }

    public static class Counter {
        /**
         * @return the callback's status, 0 while no callback is set
         */
        public int getValue() {
            ScreenStateListener callback = LockScreenManager.getInstance().getCallback();
            return callback == null ? 0 : callback.getStatus();
        }
    }
}
