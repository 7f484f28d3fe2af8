/*
 * Holds one brand's device-latency rows and picks the best fit for a phone by score. Each row gets
 * points for matching model and marketing name and for matching leading OS version components.
 * findBestMatch keeps the first row with the highest score, and lookupAndCache wraps that search
 * and reports the chosen row to analytics.
 */
package e.a.a.t0.device;

import app.analytics.AnalyticsReporter;
import app.async.Option;
import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.List;

class DeviceOffsetManager {
    private final List<DeviceOffset> offsets = new ArrayList<>();

    /**
     * Counts how many dot-separated components of csvOSVersion agree with the phone's version. For
     * 14.2 against 14.2.1, both components agree and it returns 2. For 1 against 10.3, the prefix
     * test passes but 1 differs from 10, giving 0. Empty or null input gives 0.
     */
    private int osVersionMatchLength(String osVersion, String csvOSVersion) {
        if (TextUtils.isNullOrEmpty(osVersion) || TextUtils.isNullOrEmpty(csvOSVersion)) {
            return 0;
        }

        if (osVersion.startsWith(csvOSVersion)) {
            String[] currentOSVersionSplit = csvOSVersion.split("\\.");
            String[] versionSplit = osVersion.split("\\.");

            for (int i = 0; i < currentOSVersionSplit.length; ++i) {
                if (i < versionSplit.length && !currentOSVersionSplit[i].equals(versionSplit[i])) {
                    return 0;
                }
            }
            return csvOSVersion.split("\\.").length;
        }
        return 0;
    }

    // Adds five points if deviceModel and deviceBrand match
    // Adds one point if marketingName and deviceBrand match
    // Adds one point per csvOSVersion component when the entry has an OS version that matches
    private int scoreEntry(String brandName, String marketingName, String modelName, String osVersion, DeviceOffset offset) {
        String csvBrandName = offset.getBrandName();
        String csvMarketingName = offset.getMarketingName();
        String csvModelName = offset.getModelName();
        String csvOSVersion = offset.getOsVersion().orNull();
        // Both sides are compared ignoring case, since the parser lowercased the row while device
        // info may not be lowercase.
        boolean brandNameMatch = csvBrandName != null && TextUtils.equalsIgnoreCaseOrBothNull(csvBrandName, brandName);
        boolean modelNameMatch = csvModelName != null && TextUtils.equalsIgnoreCaseOrBothNull(csvModelName, modelName);
        boolean marketingNameMatch = csvMarketingName != null && TextUtils.equalsIgnoreCaseOrBothNull(csvMarketingName, marketingName);

        int score = 0;

        if (brandNameMatch && modelNameMatch) {
            score += 5;
        }

        if (brandNameMatch && marketingNameMatch) {
            score += 1;
        }

        if (csvOSVersion != null) {
            // If we have a versioned entry and it doesn't match - the whole entry is invalid
            if (!osVersion.startsWith(csvOSVersion) || score <= 0)
                return 0;

            score += osVersionMatchLength(osVersion, csvOSVersion);
        }

        return score;
    }

    private Option<DeviceOffset> findBestMatch(String brandName, String marketingName, String modelName, String osVersion) {
        int score = 0;
        // result stays null when no row scores above zero.
        DeviceOffset result = null;
        for (DeviceOffset offset : offsets) {
            int currentScore = scoreEntry(brandName, marketingName, modelName, osVersion, offset);
            // Strictly greater means the earliest row wins a tie.
            if (currentScore > score) {
                score = currentScore;
                result = offset;
            }
            // If the score is very high, we certainly have the best match possible and we should return immediately
            if (score == 9) {
                return Option.some(result);
            }
        }
        return Option.some(result);
    }

    synchronized void addOffset(DeviceOffset offset) {
        offsets.add(offset);
    }

    Option<DeviceOffset> lookupAndCache(String brandName, String marketingName, String modelName, String osVersion) {
        Option<DeviceOffset> offsetOption = findBestMatch(brandName, marketingName, modelName, osVersion);
        for (DeviceOffset offset : offsetOption) {
            // Reports on every call, passing null for an absent offset or OS version.
            AnalyticsReporter.getInstance().reportDeviceDatabaseUsedOffset(
                    offset.getBrandName(), offset.getMarketingName(), offset.getModelName(), offset.getOffset().orNull(), offset.getOsVersion().orNull(), offset.getSource(), offset.getDate());
        }
        return offsetOption;
    }
}
