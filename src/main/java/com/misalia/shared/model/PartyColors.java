/*
 * Holds a party's ordered color list and splits its first three entries into a primary color and
 * optional middle and end gradient colors. The constructor is private, so instances come only from
 * from or defaultPartyColors. from falls back to the shared default for null or empty input, so
 * the constructor never receives an empty list.
 */
package com.misalia.shared.model;

import com.misalia.shared.util.OptionalValue;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class PartyColors {

    /**
     * Shared default built from three colors, so its primary, middle and end colors are all
     * present.
     */
    private static final PartyColors DEFAULT = new PartyColors(Arrays.asList(Color.fromInt(0xFF2CD7FB), Color.fromInt(0xFF00FFF2), Color.fromInt(0xFF00B4FE)));
    
    private final List<Color> colors;
    private final Color primaryColor;
    private final OptionalValue<Color> endGradientColor;
    private final OptionalValue<Color> middleGradientColor;
    
    
    public static PartyColors defaultPartyColors() {
        return DEFAULT;
    }
    
    /**
     * Null or empty input returns the DEFAULT instance itself, so every such call yields the same
     * object.
     */
    public static PartyColors from(List<Color> partyColors) {
        if (partyColors == null || partyColors.isEmpty()) {
            return defaultPartyColors();
        }
        else {
            return new PartyColors(partyColors);
        }
    }
    
    /**
     * Expects a non-empty list, since colors.get(0) runs first; entries after the third stay in
     * colors but feed no gradient field.
     */
    private PartyColors(List<Color> colors) {
        this.colors = colors;
        this.primaryColor = colors.get(0);
        if (colors.size() == 1) {
            this.endGradientColor = OptionalValue.empty();
            this.middleGradientColor = OptionalValue.empty();
        }
        else if (colors.size() == 2) {
            // With two colors the second becomes the end color and middle stays empty: for [A, B],
            // primary is A and end is B.
            this.middleGradientColor = OptionalValue.empty();
            this.endGradientColor = OptionalValue.of(colors.get(1));
        }
        else {
            // Three or more colors: index 1 is middle and index 2 is end; for [A, B, C, D], D is
            // reachable only through getColors.
            this.middleGradientColor = OptionalValue.of(colors.get(1));
            this.endGradientColor = OptionalValue.of(colors.get(2));
        }
    }
    
    public List<Color> getColors() {
        return colors;
    }

    public Color getPrimaryColor() {
        return primaryColor;
    }

    public OptionalValue<Color> getMiddleGradientColor() {
        return middleGradientColor;
    }
    
    public OptionalValue<Color> getEndGradientColor() {
        return endGradientColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PartyColors that = (PartyColors) o;
        return Objects.equals(colors, that.colors) &&
                Objects.equals(primaryColor, that.primaryColor) &&
                Objects.equals(endGradientColor, that.endGradientColor) &&
                Objects.equals(middleGradientColor, that.middleGradientColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(colors, primaryColor, endGradientColor, middleGradientColor);
    }
}
