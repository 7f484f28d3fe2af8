package e.a.d.geo;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeZoneHelper {
    // UTC offset of the default time zone, in whole hours
    public int getUtcOffsetHours() {
        TimeZone timeZone = TimeZone.getDefault();
        // Division truncates toward zero: +5:30 gives 5 and -3:30 gives -3. Daylight saving at the
        // current instant is included.
        return timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis()) / 3600000;
    }
}
