/*
 * Builds state-list drawables from player icons by tinting one icon with SRC_IN color filters, so
 * the icon's shape is kept and only its color changes. The icon is gray in the disabled state and
 * white otherwise. create is the general builder; createDefault and createDisabled give the repeat
 * icon its two looks.
 */
package com.misalia.android.ui.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.misalia.android.R;
import com.misalia.ui.drawing.ColorFilterStateListDrawable;

/**
 * Player button icons tinted by state: white when enabled, gray when disabled. The repeat icon is
 * white while repeat is on and gray while it is off.
 */
public final class StateDrawables {

    /**
     * The negated attribute matches any state set that lacks state_enabled, that is, a disabled
     * view.
     */
    private static final int[] DISABLED_STATE = {-android.R.attr.state_enabled};

    public static Drawable create(Resources resources, int drawableId) {
        // The same icon instance backs both state entries; only the filter differs.
        Drawable icon = resources.getDrawable(drawableId);
        ColorFilterStateListDrawable drawable = new ColorFilterStateListDrawable();
        drawable.addStateWithFilter(DISABLED_STATE, icon, tint(resources.getColor(R.color.gray)));
        // The empty state set matches any state, so it serves as the fallback after the disabled
        // entry.
        drawable.addStateWithFilter(new int[]{}, icon, tint(Color.WHITE));
        return drawable;
    }

    public static Drawable createDefault(Resources resources) {
        return create(resources, R.drawable.repeat_button);
    }

    public static Drawable createDisabled(Resources resources) {
        Drawable icon = resources.getDrawable(R.drawable.repeat_button);
        ColorFilterStateListDrawable drawable = new ColorFilterStateListDrawable();
        // A single catch-all gray entry, so the icon stays gray whether the view is enabled or
        // not.
        drawable.addStateWithFilter(new int[]{}, icon, tint(resources.getColor(R.color.gray)));
        return drawable;
    }

    private static PorterDuffColorFilter tint(int color) {
        // SRC_IN keeps the icon's alpha and paints its visible pixels in the given color.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private StateDrawables() {
    }
}
