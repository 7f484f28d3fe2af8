/*
 * Immutable holder for a color theme's display texts, an enabled flag and an optional gradient.
 */
package app.timesync.settings;

import com.misalia.shared.model.ColorGradient;

import app.async.Option;

public class ColorTheme {
    /**
     * Wrapped in Option so that a theme can exist with or without a gradient.
     */
    private final Option<ColorGradient> gradient;
    private final String title;
    private final String name;
    private final String subtitle;
    private final boolean enabled;

    /**
     * Mind the argument order: name comes before title, and subtitle follows. Swapping any of
     * these adjacent String arguments still compiles, so a mix-up would go unnoticed.
     */
    public ColorTheme(String id,
                      String character,
                      String name,
                      String title,
                      String subtitle,
                      boolean enabled,
                      Option<ColorGradient> gradient) {
        this.name = name;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.gradient = gradient;
    }

    public Option<ColorGradient> getGradient() {
        return gradient;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
