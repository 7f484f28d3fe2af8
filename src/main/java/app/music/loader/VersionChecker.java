/*
 * Decides whether a feature is offered to the running app. A rule for another platform never
 * blocks it, and platform names are matched case-sensitively against the display name. A rule for
 * this platform blocks the feature when min is newer than the current version or the current
 * version is newer than max. Example: min 2.0, max 3.0 and current 3.1 give false.
 */
package app.music.loader;

import app.configuration.AppVersion;
import app.platform.Platform;

import com.misalia.shared.model.configuration.AvailableForVersion;

public class VersionChecker {

    public static boolean isAvailableForVersion(AvailableForVersion availableVersion,
                                                Platform currentPlateform,
                                                AppVersion currentVersion) {
        if (availableVersion.platform().equals(currentPlateform.getDisplayName())) {
            AppVersion minVersion = new AppVersion(availableVersion.min());
            AppVersion maxVersion = new AppVersion(availableVersion.max());

            if (minVersion.isNewerThan(currentVersion)
                    || currentVersion.isNewerThan(maxVersion)) {
                return false;
            }
        }

        return true;
    }

}
