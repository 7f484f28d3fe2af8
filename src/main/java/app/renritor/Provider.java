/*
 * Lists the video providers, each tied to a string value, and maps a string back to its constant.
 */
package app.renritor;

import app.music.loader.Equality;

public enum Provider {
    TWILIO("TWILIO"),
    LOCAL("LOCAL"),
    UNKNOWN((String) null);
    private String value;

    Provider(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order and returns the first whose value matches, or
     * UNKNOWN if none matches.
     */
    public static Provider fromValue(String value) {
        for (Provider provider : Provider.values()) {
            if (Equality.equalsNullSafe(value,provider.value)) {
                return provider;
            }
        }
        return UNKNOWN;
    }

}
