/*
 * Lazily created singleton holding three formatters, all in UTC with an English locale: a compact
 * date-time (yyyyMMdd'T'HHmmss'Z'), a date stamp (yyyyMMdd) and an HTTP date. Each format call
 * locks the formatter it uses. Concurrent callers are therefore serialized per formatter, while
 * different formats can run in parallel. Overloads accept either epoch milliseconds or a Date.
 */
package e.a.d.storage;

import com.dralanor.scratch.time.DateFormatter;

import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

public class AmzDateFormatter {
    private static AmzDateFormatter instance;
    private final DateFormatter amzDateTimeFormat = createFormat("yyyyMMdd'T'HHmmss'Z'");
    private final DateFormatter dateFormat = createFormat("yyyyMMdd");
    private final DateFormatter httpDateFormat = createHttpDateFormat();

    private AmzDateFormatter() {
    }

    /**
     * Creates the instance on the first call while holding the class lock; every later call
     * returns that same instance.
     */
    public static synchronized AmzDateFormatter getInstance() {
        AmzDateFormatter amzDateFormatter;
        synchronized (AmzDateFormatter.class) {
            if (instance == null) {
                instance = new AmzDateFormatter();
            }
            amzDateFormatter = instance;
        }
        return amzDateFormatter;
    }

    /**
     * No pattern is passed, so the layout comes from the provider's English formatter; only the
     * UTC zone is fixed here.
     */
    private static DateFormatter createHttpDateFormat() {
        DateFormatter dateFormatter = com.dralanor.scratch.ScratchConfiguration.getDateFormatProvider().getFormatter(Locale.ENGLISH);
        dateFormatter.setTimeZone(new SimpleTimeZone(0, "UTC"));
        return dateFormatter;
    }

    private static DateFormatter createFormat(String pattern) {
        DateFormatter dateFormatter = com.dralanor.scratch.ScratchConfiguration.getDateFormatProvider().getFormatter(pattern, Locale.ENGLISH);
        dateFormatter.setTimeZone(new SimpleTimeZone(0, "UTC"));
        return dateFormatter;
    }

    /**
     * Wraps the milliseconds in a Date and formats it under the same lock as the Date overload.
     */
    public final String formatDateStamp(long dateAmz) {
        String format;
        synchronized (this.dateFormat) {
            format = this.dateFormat.format(new Date(dateAmz));
        }
        return format;
    }

    public final String formatDateStamp(Date dateAmz) {
        String format;
        synchronized (this.dateFormat) {
            format = this.dateFormat.format(dateAmz);
        }
        return format;
    }

    public final String formatAmzDateTime(long dateTimeAmz) {
        String format;
        synchronized (this.amzDateTimeFormat) {
            format = this.amzDateTimeFormat.format(new Date(dateTimeAmz));
        }
        return format;
    }

    public final String formatAmzDateTime(Date dateTimeAmz) {
        String format;
        synchronized (this.amzDateTimeFormat) {
            format = this.amzDateTimeFormat.format(dateTimeAmz);
        }
        return format;
    }

    public final String formatHttpDate(Date httpDate) {
        String format;
        synchronized (this.httpDateFormat) {
            format = this.httpDateFormat.format(httpDate);
        }
        return format;
    }
}
