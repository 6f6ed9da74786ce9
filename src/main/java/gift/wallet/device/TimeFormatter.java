/*
 * Formats a seconds count as HH:mm:ss, clamping zero and negative input to all zeros.
 */
package gift.wallet.device;

public class TimeFormatter {
    public static String formatDuration(int seconds) {
        if (seconds <= 0) {
            return "00:00:00";
        } else {
            int minutes = seconds / 60;
            if (minutes < 60) {
                // Under an hour: 75 seconds gives 00:01:15.
                return "00:" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds % 60);
            } else {
                int hours = minutes / 60;
                if (hours > 24) {
                    return "23:59:59";
                } else {
                    minutes %= 60;
                    // For 3725 seconds: 62 minutes make 1 hour and 2 minutes, leaving 5 seconds,
                    // so the result is 01:02:05; more than 24 hours shows 23:59:59.
                    seconds -= hours * 3600 + minutes * 60;
                    return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
                }
            }
        }
    }

    public static String padTwoDigits(int digits) {
        // Only 0..9 gets a leading zero; negatives and larger values print as they are.
        return digits >= 0 && digits < 10 ? "0" + Integer.toString(digits) : "" + digits;
    }
}
