package bralator.model;

/**
 * A registered lock screen: the activity to start and whether it is a common or a charge screen.
 */
public class LockScreenInfo {

    public enum LockScreenStyle {
        COMMON_STYLE,
        CHARGE_STYLE
    }

    public Class<?> activityClass = null;
    public LockScreenStyle style = null;

    public LockScreenInfo(Class<?> activityClass, LockScreenStyle style) {
        this.activityClass = activityClass;
        this.style = style;
    }
}
