package gift.wallet.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {
    @Test
    public void formatsSecondsAsHoursMinutesSeconds() {
        assertEquals("00:00:00", TimeFormatter.formatDuration(-5));
        assertEquals("00:00:00", TimeFormatter.formatDuration(0));
        assertEquals("00:02:05", TimeFormatter.formatDuration(125));
        assertEquals("01:02:05", TimeFormatter.formatDuration(3725));
        assertEquals("23:59:59", TimeFormatter.formatDuration(100 * 3600));
    }
}
