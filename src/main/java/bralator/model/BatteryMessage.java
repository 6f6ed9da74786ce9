package bralator.model;

/**
 * The two text lines of a lock screen, handed to the TimeInfoListeners: source fills
 * lock_screen_time and level.temperature.voltage fills lock_screen_data. It is made from a
 * TimeInfo snapshot: the time, then the weekday, month and day.
 */
public class BatteryMessage {
    public String source = "";
    public String level = "";
    public String temperature = "";
    public String voltage = "";

    public BatteryMessage(TimeInfo info) {
        if (info != null) {
            this.source = info.time;
            this.level = info.week;
            this.temperature = info.month;
            this.voltage = info.day;
        }
    }
}
