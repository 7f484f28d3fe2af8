/*
 * Builds a drawable through StateListBuilder from a background color and a border width. It adds
 * entries for the white-color attribute state, the disabled state and the pressed state, and ends
 * with the empty state set, which uses the given border width.
 */
package com.misalia.android.ui.player.components;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.misalia.android.R;
import com.misalia.ui.drawing.StateListBuilder;

@Deprecated
public final class StateDrawableFactory {

    /**
     * The minus sign marks the state as one that must be absent, so this set matches views that
     * are not enabled.
     */
    private static final int[] disabledStateSet = {-android.R.attr.state_enabled};
    private static final int[] attrStateSet = {R.attr.state_white_color};


    public static Drawable createStateDrawable(final Resources resources,
                                               final int bgColor,
                                               final int borderWidth) {

        StateListBuilder builder = new StateListBuilder(resources, bgColor);
        builder.setCornerRadius(0);
        builder.setStrokeColor(0);

        StateListBuilder.StateItemBuilder defaultState = builder.forStates(attrStateSet);
        defaultState.setColor(0);

        StateListBuilder.StateItemBuilder disabledState = defaultState
                .forStates(disabledStateSet);
        disabledState.setColor(0);
        disabledState.setStrokeWidth(resources.getColor(R.color.store_item_muted_border_width));

        StateListBuilder.StateItemBuilder pressedState = disabledState
                .forStates(StateListBuilder.PRESSED_STATE);
        pressedState.setColor(0);
        pressedState.setStrokeWidth(resources.getColor(R.color.store_item_pressed_border_width));

        // Entries run from specific to general, with the empty set last. In an Android state list
        // the first matching entry wins, so an empty set placed earlier would hide every entry
        // after it.
        StateListBuilder.StateItemBuilder emptyState = pressedState
                .forStates(StateListBuilder.EMPTY_STATE);
        emptyState.setColor(0);
        emptyState.setStrokeWidth(borderWidth);

        return emptyState.build();
    }


}
