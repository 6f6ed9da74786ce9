/*
 * Turns a Unix timestamp in seconds into a "yyyy-MM-dd HH:mm:ss" string.
 */
package gift.wallet.device;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateUtils {
    public static String formatTimestamp(long timeStampSeconds) {
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getTimeZone("UTC");
            // Seconds are scaled to milliseconds; the formatter below has no zone set, so it
            // prints in the device's default time zone.
            calendar.setTimeInMillis(timeStampSeconds * 1000);
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }
}
