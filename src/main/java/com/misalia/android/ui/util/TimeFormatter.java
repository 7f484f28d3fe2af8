package com.misalia.android.ui.util;

import android.content.res.Resources;

import com.misalia.android.R;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formats counts, clock times and ages for display.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * Counts under 1000 stay as they are; larger ones are shortened with one decimal: 1234 gives
     * "1.2K", 2500000 gives "2.5M".
     */
    public static String formatCount(Resources resources, long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return resources.getString(R.string.count_thousands, shorten(count / 1000.0));
        }
        return resources.getString(R.string.count_millions, shorten(count / 1000000.0));
    }

    private static String shorten(double value) {
        // One decimal, dropped when it is zero: 12.0 gives "12", 1.25 gives "1.2".
        double truncated = Math.floor(value * 10) / 10;
        if (truncated == Math.floor(truncated)) {
            return String.valueOf((long) truncated);
        }
        return String.format(Locale.US, "%.1f", truncated);
    }

    /**
     * Seconds as "m:ss", or "h:mm:ss" from one hour on: 65 gives "1:05".
     */
    public static String formatClock(long seconds) {
        long s = Math.max(0, seconds);
        long hours = s / 3600;
        long minutes = (s % 3600) / 60;
        long secs = s % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * How long ago the date was, in the largest whole unit: minutes, hours or days.
     */
    public static String formatTimeAgo(Resources resources, Date date) {
        if (date == null) {
            return "";
        }
        long elapsed = Math.max(0, System.currentTimeMillis() - date.getTime());
        long days = TimeUnit.MILLISECONDS.toDays(elapsed);
        if (days > 0) {
            return resources.getString(R.string.time_ago_days, days);
        }
        long hours = TimeUnit.MILLISECONDS.toHours(elapsed);
        if (hours > 0) {
            return resources.getString(R.string.time_ago_hours, hours);
        }
        return resources.getString(R.string.time_ago_minutes, TimeUnit.MILLISECONDS.toMinutes(elapsed));
    }
}
