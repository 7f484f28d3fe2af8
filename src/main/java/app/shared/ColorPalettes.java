/*
 * Holds two fixed color tables: a flat list of packed color ints, and a list of two-color
 * gradients built from that list. Row i of gradientPalette starts with palette[i] passed through
 * Color.fromInt, so both tables have twelve entries and one index picks a matching flat color and
 * gradient.
 */
package app.shared;

import com.misalia.shared.model.Color;

public class ColorPalettes {
    /**
     * Twelve packed color ints. gradientPalette reads them by index 0 to 11, so reordering or
     * removing an entry here also changes the first color of the matching gradient row.
     */
    public static final int[] palette = {
            0xFF8064E2,
            0xFFC58120,
            0xFFEA161C,
            0xFFEAA516,
            0xFF453AF4,
            0xFFBD10E0,
            0xFF157EFB,
            0xFF4DDF32,
            0xFFFF7800,
            0xFF118168,
            0xFF792CFB,
            0xFFF72CFB,
    };

    /**
     * Each row holds exactly two Colors: the palette entry at the same index, then a second color
     * given inline. For example, row 4 starts with palette[4].
     */
    public static final Color[][] gradientPalette = {
            {
                    Color.fromInt(palette[0]),
                    Color.fromInt(0xFF8691F6)
            },
            {
                    Color.fromInt(palette[1]),
                    Color.fromInt(0xFFC59A20)
            },
            {
                    Color.fromInt(palette[2]),
                    Color.fromInt(0xFFEA16C9)
            },
            {
                    Color.fromInt(palette[3]),
                    Color.fromInt(0xFFEA6F16)
            },
            {
                    Color.fromInt(palette[4]),
                    Color.fromInt(0xFF3A85F4)
            },
            {
                    Color.fromInt(palette[5]),
                    Color.fromInt(0xFFDC59EC)
            },
            {
                    Color.fromInt(palette[6]),
                    Color.fromInt(0xFF15C0FB)
            },
            {
                    Color.fromInt(palette[7]),
                    Color.fromInt(0xFF108499)
            },
            {
                    Color.fromInt(palette[8]),
                    Color.fromInt(0xFFD23A5B)
            },
            {
                    Color.fromInt(palette[9]),
                    Color.fromInt(0xFF18B592)
            },
            {
                    Color.fromInt(palette[10]),
                    Color.fromInt(0xFF2C73FB)
            },
            {
                    Color.fromInt(palette[11]),
                    Color.fromInt(0xFFB409FF)
            },
    };
}
