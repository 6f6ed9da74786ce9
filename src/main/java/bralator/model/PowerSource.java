package bralator.model;

/**
 * Where the charge comes from, as read from BATTERY_CHANGED's EXTRA_PLUGGED. NOKNOW is any other
 * plug type or none.
 */
public enum PowerSource {
    USB,
    AC,
    NOKNOW
}
