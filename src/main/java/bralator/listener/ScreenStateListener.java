/*
 * Callback pair invoked when the screen turns off or on.
 */
package bralator.listener;

public interface ScreenStateListener {
    /**
     * 屏幕关闭
     */
    void onScreenOff();

    /**
     * 屏幕打开
     */
    void onScreenOn();
}
