/*
 * Lists the app modes, each with a label and a primary flag; only AMPME is primary.
 */
package app.platform;

import app.async.Option;

public enum AppMode {

    AMPME("AMPME", true),
    KARAOKE("KARAOKE", false);

    private final String label;
    private final boolean primary;

    private AppMode(String label, boolean primary) {
        this.label = label;
        this.primary = primary;
    }

    /**
     * A null or empty label defaults to AMPME, while any other label must match exactly, including
     * case, or the result is none; for example, "karaoke" gives none.
     */
    public static Option<AppMode> fromLabel(String label) {
        if (label != null && !label.isEmpty()) {
            for (AppMode appMode : AppMode.values()) {
                if (appMode.label.equals(label)) {
                    return Option.some(appMode);
                }
            }
            return Option.none();
        } else {
            return Option.some(AppMode.AMPME);
        }
    }

    public String getLabel() {
        return label;
    }

    public boolean isPrimary() {
        return primary;
    }
}
