/*
 * Reduces a version string to its dotted numeric part before any '-' suffix, so "2.10.1-beta"
 * becomes "2.10.1", and compares versions part by part as integers. Null, empty or non-numeric
 * input becomes Integer.MAX_VALUE as text, which comes out newer than any version whose first part
 * is smaller.
 */
package app.configuration;

import app.music.loader.TextUtils;

public class AppVersion {

    public static final String MAX_VERSION_STRING = Integer.toString(Integer.MAX_VALUE);

    private String version;

    public AppVersion(String version) {
        if (TextUtils.isNullOrEmpty(version)) {
            this.version = MAX_VERSION_STRING;
        } else {
            if (!version.split("-")[0].matches("[0-9]+(\\.[0-9]+)*")) {
                this.version = MAX_VERSION_STRING;
            } else {
                this.version = version.split("-")[0];
            }
        }
    }

    public final String getVersion() {
        return version;
    }

    public boolean isNewerThan(AppVersion another) {
        if (another == null)
            return false;

        String[] splittedVersion = getVersion().split("\\.");
        String[] splittedOtherVersion = another.getVersion().split("\\.");
        int length = Math.max(splittedVersion.length, splittedOtherVersion.length);

        // Missing parts count as 0, so "1.2" and "1.2.0" are equal and neither is newer; the first
        // part that differs decides the result.
        for (int i = 0; i < length; i++) {
            int currentVersion = (i < splittedVersion.length) ? Integer.parseInt(splittedVersion[i]) : 0;
            int otherCurrentVersion = (i < splittedOtherVersion.length) ? Integer.parseInt(splittedOtherVersion[i]) : 0;
            if (currentVersion < otherCurrentVersion) {
                return false;
            } else if (currentVersion > otherCurrentVersion) {
                return true;
            }
        }

        return false;
    }
}
