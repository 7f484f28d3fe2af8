package com.dralanor.scratch.json.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utilities methods for manipulating dates in iso8601 format.
 */
public class Iso8601Utils {
    /**
     * "Zulu" is a zone ID for UTC; TimeZone maps unknown IDs to GMT without an error.
     */
    public static final TimeZone UTC = TimeZone.getTimeZone("Zulu");

    /**
     * Left-pads with zeros up to length digits, so pad(sb, 3, 7) appends "007"; longer values are
     * never cut.
     */
    private static void pad(StringBuilder buffer, int length, int value) {
        String strValue = Integer.valueOf(value).toString();
        for (int i = length - strValue.length(); i > 0; i--) {
            buffer.append("0");
        }
        buffer.append(strValue);
    }

    /**
     * Counts the quote and Z characters, which have no counterpart in the input. For
     * yyyy-MM-dd'T'HH:mm:ssZ that is 3, so the 22-character pattern covers 19 input characters.
     */
    private static int countQuotes(String text) {
        int count = 0;

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\'' || text.charAt(i) == 'Z') {
                count++;
            }
        }
        return count;
    }

    /**
     * Fields are read at fixed positions: year 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15,
     * second 17-18. Separators are not checked.
     */
    private static Calendar parseCalendarFields(String text, TimeZone timeZone) {
        int year = Integer.valueOf(text.substring(0, 4));
        // Calendar months are zero-based, so "01" becomes 0.
        int month = Integer.valueOf(text.substring(5, 7)) - 1;
        int day = Integer.valueOf(text.substring(8, 10));
        int hour = Integer.valueOf(text.substring(11, 13));
        int minute = Integer.valueOf(text.substring(14, 16));
        int second = Integer.valueOf(text.substring(17, 19));

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);

        int milliseconds = 0;
        // Milliseconds come from positions 20-22, and only when the text is longer than 20
        // characters.
        if (text.length() > 20) {
            String fraction = text.substring(20, 23);
            milliseconds = Integer.valueOf(fraction);
        }
        calendar.set(Calendar.MILLISECOND, milliseconds);

        return calendar;
    }

    /**
     * Parse a date in iso8601 format (in UTC) and returns a corresponding Calendar
     *
     * @param date a date in iso8601 format.
     * @return the calendar corresponding to this iso8601 date
     */
    public static Calendar parse(String date) {
        return parseInZone(date, UTC);
    }

    /**
     * Parse a date in iso8601 format (in the specified timezone) and returns a corresponding Calendar
     *
     * @param date     a date in iso8601 format.
     * @param timeZone the timezone where this date is supposed to be (needed there is no time zone in the date
     *                 8601)
     * @return the calendar corresponding to this iso8601 date
     */
    public static Calendar parseInZone(String date, TimeZone timeZone) {
        // Only the pattern's length is used; fields are always read at fixed positions.
        return parseWithPattern(date, timeZone, "yyyy-MM-dd'T'HH:mm:ssZ");
    }

    private static Calendar parseWithPattern(String date, TimeZone timeZone, String pattern) {
        int quotes = countQuotes(pattern);
        int end = pattern.length() - quotes;
        // Keeps 19 characters, plus a three-digit fraction when present, and appends Z. A trailing
        // Z or numeric offset selects the zone. Input shorter than 19 characters throws.
        if (date.matches("(?s).{19}\\.\\d{3}.*")) {
            end += 4;
        }
        String zone = date.substring(end);
        if (zone.equals("Z")) {
            timeZone = UTC;
        } else if (zone.startsWith("+") || zone.startsWith("-")) {
            timeZone = TimeZone.getTimeZone("GMT" + zone);
        }
        String dateStripped = date.substring(0, end) + "Z";

        return parseCalendarFields(dateStripped, timeZone);
    }

    /**
     * Format a calendar into iso8601 date format (UTC) and in ISO8601 direct format.
     * Date is formatted in UTC with 'Z' hardcoded as timezone
     *
     * @param date     the Date to convert to its iso8601 representation
     * @return iso8601 format of the date
     */
    public static String format(Date date) {
        if (date == null) return null;
        // A null date gives null; otherwise the fields are rendered in UTC.
        return formatInZone(date, UTC).replaceAll("(-|\\+)[0-9]{4}", "Z");
    }

    private static String formatInZone(Date date, TimeZone timeZone) {
        // Setting the zone after the time keeps the instant and recomputes the fields in that
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setTimeZone(timeZone);

        // Format date to : yyyy-MM-dd'T'HH:mm:ss.SSSZ
        StringBuilder buffer = new StringBuilder(24);

        buffer.append(calendar.get(Calendar.YEAR));
        buffer.append("-");
        pad(buffer, 2, (calendar.get(Calendar.MONTH) + 1));
        buffer.append("-");
        pad(buffer, 2, calendar.get(Calendar.DAY_OF_MONTH));
        buffer.append("T");

        pad(buffer, 2, calendar.get(Calendar.HOUR_OF_DAY));
        buffer.append(":");
        pad(buffer, 2, calendar.get(Calendar.MINUTE));
        buffer.append(":");
        pad(buffer, 2, calendar.get(Calendar.SECOND));

        buffer.append(".");
        pad(buffer, 3, calendar.get(Calendar.MILLISECOND));
        // A literal Z, correct only because the fields were computed in UTC.
        buffer.append("Z");

        return buffer.toString();
    }
}
