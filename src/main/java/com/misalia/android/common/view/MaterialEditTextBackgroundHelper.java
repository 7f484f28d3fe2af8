/*
 * Builds an edit-text background that tints the material text-field drawable by state: one tint
 * when the field is neither pressed nor focused, another for every other state. The result is
 * wrapped in the material edit-text insets.
 */
package com.misalia.android.common.view;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import com.misalia.android.R;
import com.dralanor.coffeeshop.drawable.FilterableStateListDrawable;

public class MaterialEditTextBackgroundHelper {
    public static Drawable createDrawableForTintColor(final Resources resources, final int tintColorActive, final int tintColorInactive) {
        Drawable activeDrawable = resources.getDrawable(R.drawable.textfield_activated_mtrl);
        Drawable inactiveDrawable = resources.getDrawable(R.drawable.textfield_default_mtrl);

        FilterableStateListDrawable drawable = new FilterableStateListDrawable();
        // The minus signs require these states to be absent, so this entry matches only an idle
        // field. SRC_IN repaints the drawable's opaque pixels in the tint colour and keeps their
        // alpha.
        drawable.addState(
                new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused}, inactiveDrawable, new PorterDuffColorFilter(tintColorInactive, PorterDuff.Mode.SRC_IN));
        // The empty state set matches any state; added after the specific entry, it catches
        // pressed or focused fields.
        drawable.addState(
                new int[]{}, activeDrawable, new PorterDuffColorFilter(tintColorActive, PorterDuff.Mode.SRC_IN));

        // Left and right share the horizontal inset, while top and bottom use their own
        // dimensions.
        return new InsetDrawable(
                drawable,
                resources.getDimensionPixelSize(R.dimen.abc_edit_text_inset_horizontal_material),
                resources.getDimensionPixelSize(R.dimen.abc_edit_text_inset_top_material),
                resources.getDimensionPixelSize(R.dimen.abc_edit_text_inset_horizontal_material),
                resources.getDimensionPixelSize(R.dimen.abc_edit_text_inset_bottom_material));
    }
}
