/*
 * Reads date text either with the shared ISO 8601 parser or with a pattern the caller gives, for
 * callers in this package only.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.json.impl.Iso8601Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date text of JSON values read into calendars, in UTC.
 */
final class SCRATCHIso8601 {

    private SCRATCHIso8601() {
    }

    static Calendar toCalendar(String iso8601) {
        return Iso8601Utils.parse(iso8601);
    }

    /**
     * Text that does not match the pattern throws IllegalArgumentException.
     */
    static Calendar toCalendar(String text, String pattern) {
        // A new format is made on each call because SimpleDateFormat keeps state while parsing;
        // Locale.US keeps month and day names in English whatever the default locale is.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Text whose pattern has no zone is taken as UTC.
        format.setTimeZone(Iso8601Utils.UTC);
        Calendar calendar = Calendar.getInstance(Iso8601Utils.UTC, Locale.US);
        try {
            calendar.setTime(format.parse(text));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Date '" + text + "' does not match " + pattern, e);
        }
        return calendar;
    }
}
