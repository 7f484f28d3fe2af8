/*
 * Formats epoch milliseconds as an HTTP date in GMT, so 0 becomes Thu, 01 Jan 1970 00:00:00 GMT.
 */
package com.misalia.jvm;

import com.misalia.host.s3.ISODateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A simple reusable date formatter.
 */
public class ISODateFormatterImpl implements ISODateFormatter {
    private static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss z";

    private final SimpleDateFormat formatter;

    public ISODateFormatterImpl() {
        // The fixed US English locale keeps day and month names in English whatever the default
        // locale is.
        this.formatter = new SimpleDateFormat(DATE_FORMAT, new Locale("en", "US", "POSIX"));
        this.formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public String iso2616Date(long time) {
        return this.formatter.format(new Date(time));
    }
}
