/*
 * Builds rounded, state-aware ripple backgrounds from one base color. createRippleDrawable is the
 * public entry point: it derives a ripple color through adjustBrightness, which lightens or
 * darkens depending on canLighten, and builds the content and mask layers with
 * createStateDrawable. The brightness helpers scale red, green and blue by the same fraction and
 * keep alpha as it was.
 */
package com.misalia.ui.effects;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public class ColorUtils {

    /**
     * Returns true only if all three per-channel checks pass; adjustBrightness uses the result to
     * choose between lighten and darken.
     */
    private static boolean canLighten(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return canLightenChannel(red, fraction)
                && canLightenChannel(green, fraction)
                && canLightenChannel(blue, fraction);
    }

    private static boolean canLightenChannel(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return red + red * fraction < 255
            && green + green * fraction < 255
            && blue + blue * fraction < 255;
    }

    private static int darken(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = darkenChannel(red, fraction);
        green = darkenChannel(green, fraction);
        blue = darkenChannel(blue, fraction);
        int alpha = Color.alpha(color);
        return Color.argb(alpha, red, green, blue);
    }

    private static int darkenChannel(int channel, double fraction) {
        // Scales the channel down by the fraction and floors it at 0; with fraction 0.2, channel
        // 200 gives 200 - 40 = 160.
        return (int) Math.max(channel - channel * fraction, 0.0);
    }

    private static int disabledColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        double alphaRatio = 0.38;
        // Only alpha is reduced, truncated toward zero: an opaque color gets 255 * 0.38 = 96.9, so
        // alpha 96, while the RGB channels stay the same.
        int alpha = (int) (Color.alpha(color) * alphaRatio);
        return Color.argb(alpha, red, green, blue);
    }

    private static Drawable createStateDrawable(int color, float cornerRadius) {
        // Eight radii, an x and a y value for each of the four corners, all set to the same radius
        // so every corner is rounded alike.
        float[] radii = new float[8];
        Arrays.fill(radii, cornerRadius);
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable normalStateDrawable = new ShapeDrawable(roundRectShape);
        normalStateDrawable.getPaint().setColor(color);
        ShapeDrawable disabledStateDrawable = new ShapeDrawable(roundRectShape);
        disabledStateDrawable.getPaint().setColor(disabledColor(color));
        StateListDrawable imageViewTouchStates = new StateListDrawable();
        // The enabled state comes first, then its negation, so each drawable state matches exactly
        // one entry; the disabled entry shows the 38% alpha color.
        imageViewTouchStates.addState(new int[]{android.R.attr.state_enabled}, normalStateDrawable);
        imageViewTouchStates.addState(new int[]{-android.R.attr.state_enabled}, disabledStateDrawable);
        return imageViewTouchStates;
    }

    public static Drawable createRippleDrawable(int color, float cornerRadius) {
        int rippleColor = adjustBrightness(color, 0.2);
        ColorStateList rippleColorList = ColorStateList.valueOf(rippleColor);
        Drawable imageViewDrawable = createStateDrawable(color, cornerRadius);
        // A second instance serves as the mask, clipping the ripple to the same rounded rectangle
        // as the content.
        Drawable maskDrawable = createStateDrawable(color, cornerRadius);
        return new RippleDrawable(rippleColorList, imageViewDrawable, maskDrawable);
    }

    private static int lighten(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = lightenChannel(red, fraction);
        green = lightenChannel(green, fraction);
        blue = lightenChannel(blue, fraction);
        int alpha = Color.alpha(color);
        return Color.argb(alpha, red, green, blue);
    }

    private static int lightenChannel(int channel, double fraction) {
        // Scales the channel up by the fraction and caps it at 255; with fraction 0.2, channel 100
        // gives 120 and channel 240 gives 288, capped to 255.
        return (int) Math.min(channel + channel * fraction, 255.0);
    }

    // Lightens the color when no channel would clip, otherwise darkens it.
    private static int adjustBrightness(int color, double fraction) {
        if (canLighten(color, fraction)) {
            return lighten(color, fraction);
        } else {
            return darken(color, fraction);
        }
    }
}
