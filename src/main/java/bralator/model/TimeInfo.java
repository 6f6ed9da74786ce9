package bralator.model;

/**
 * A date and time snapshot made by TimeInfoProvider: month name, day of month, "HH:mm" and weekday
 * name.
 */
public class TimeInfo {
    public String month = null;
    public String day = null;
    public String time = null;
    public String week = null;

    public TimeInfo() {
    }
}
