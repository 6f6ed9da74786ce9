package bralator.manager;

/**
 * What the lock screen is doing now: whether the phone charges, and which kind of lock screen was
 * last put up ("CURRENT_COMMON" or "CURRENT_CHAREG", null before the first).
 */
public class LockScreenState {
    private volatile boolean charging = false;
    private volatile String currentLockScreen = null;

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public String getCurrentLockScreen() {
        return currentLockScreen;
    }

    public void setCurrentLockScreen(String currentLockScreen) {
        this.currentLockScreen = currentLockScreen;
    }
}
