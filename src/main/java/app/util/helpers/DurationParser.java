/*
 * Converts ISO-8601 style duration strings to whole days and maps the day count to a billing
 * period. Day, week, month and year patterns are tried in that order and the first match wins, so
 * only one unit ever counts; "P1Y2M" matches only the year pattern and gives 364.
 */
package app.util.helpers;

import com.misalia.shared.model.configuration.experiments.paywall.BillingPackagePeriod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parse ISO-8601 duration
 */
public class DurationParser {

    public static int parseDays(final String isoDuration){
        // Uppercasing lets "p7d" match. Null input throws here, and a digit run beyond the int
        // range makes Integer.parseInt throw NumberFormatException.
        final String upper = isoDuration.toUpperCase();

        // find() allows surrounding text, but the digits must follow P directly, so a time form
        // like "PT5M" matches nothing.
        final Pattern periodPattern = Pattern.compile("P(\\d+)D");
        final Matcher dayMatcher = periodPattern.matcher(upper);
        if(dayMatcher.find()) {
            final String days = dayMatcher.group(1);
            return Integer.parseInt(days);
        }

        final Pattern periodWeekPattern = Pattern.compile("P(\\d+)W");
        final Matcher weekMatcher = periodWeekPattern.matcher(upper);
        if(weekMatcher.find()) {
            final String weeks = weekMatcher.group(1);
            return Integer.parseInt(weeks) * 7;
        }

        final Pattern periodMonthPattern = Pattern.compile("P(\\d+)M");
        final Matcher monthMatcher = periodMonthPattern.matcher(upper);
        if(monthMatcher.find()) {
            final String months = monthMatcher.group(1);
            final int m = Integer.parseInt(months);
            // Every full 12 months counts as 4 × 91 = 364 days and each leftover month as 30, so
            // "P14M" gives 364 + 2 × 30 = 424.
            return (m / 12) * 4 * 91 + (m % 12) * 30;
        }

        final Pattern periodYearPattern = Pattern.compile("P(\\d+)Y");
        final Matcher yearMatcher = periodYearPattern.matcher(upper);
        if(yearMatcher.find()) {
            final String years = yearMatcher.group(1);
            final int y = Integer.parseInt(years);
            // 364 days per year, the same figure as 12 months, so "P1Y" and "P12M" both give 364.
            final int basisPointsInAYear = 364;
            return y * basisPointsInAYear;
        }

        // With no recognized unit the result is 0, which toBillingPeriod maps to DAY.
        return 0;
    }

    public static BillingPackagePeriod toBillingPeriod(final String isoDuration) {
        final int days = parseDays(isoDuration);
        // Thresholds run from largest down: "P1M" (30) gives MONTH, "P2W" (14) gives WEEK, "P6D"
        // gives DAY.
        if(days >= 364){
            return BillingPackagePeriod.YEAR;
        }
        if(days >= 30) {
            return BillingPackagePeriod.MONTH;
        }
        if(days >= 7) {
            return BillingPackagePeriod.WEEK;
        }
        return BillingPackagePeriod.DAY;
    }
}
