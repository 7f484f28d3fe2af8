/*
 * Parses an app version string into dotted numeric parts and orders versions part by part. Missing
 * or malformed input becomes Integer.MAX_VALUE.
 */
package com.misalia.shared.factory;

public class Version {

    public static final String MAX_DEFAULT_VERSION = Integer.toString(Integer.MAX_VALUE);

    private String version;

    public final String get() {
        return this.version;
    }

    public Version(String version) {
        if (version == null || version == "") {
            this.version = MAX_DEFAULT_VERSION;
        } else {

            // Only the text before the first hyphen counts: "1.2.3-beta" is stored as "1.2.3".
            // Anything not purely dotted digits, such as "1.x", becomes MAX_DEFAULT_VERSION.
            if (!version.split("-")[0].matches("[0-9]+(\\.[0-9]+)*")) {
                this.version = MAX_DEFAULT_VERSION;
            } else {
                this.version = version.split("-")[0];
            }
        }
    }

    /**
     * A strict comparison in which missing parts count as 0. "1.2" versus "1.2.0" is false, and
     * "1.10" versus "1.9" is true because 10 > 9. A null argument gives false.
     */
    public boolean greaterThan(Version that) {
        if (that != null) {
            String[] thisParts = this.get().split("\\.");
            String[] thatParts = that.get().split("\\.");
            int length = Math.max(thisParts.length, thatParts.length);
            for (int i = 0; i < length; i++) {
                int thisPart = i < thisParts.length ?
                        Integer.parseInt(thisParts[i]) : 0;
                int thatPart = i < thatParts.length ?
                        Integer.parseInt(thatParts[i]) : 0;
                if (thisPart < thatPart)
                    return false;
                if (thisPart > thatPart)
                    return true;
            }
        }
        return false;
    }
}
