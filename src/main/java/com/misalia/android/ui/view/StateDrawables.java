/*
 * Builds a card background that changes with the view's pressed and focused state. Two card
 * drawables are tinted with SRC_IN colour filters, one colour per state, and placed in a
 * ColorFilterStateListDrawable. The result is wrapped in an InsetDrawable whose margins come from
 * dimension resources.
 */
package com.misalia.android.ui.view;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import com.misalia.android.R;
import com.misalia.ui.drawing.ColorFilterStateListDrawable;

public class StateDrawables {

    /**
     * colorSelected and colorDefault are colour values, not resource ids, because
     * PorterDuffColorFilter takes a colour directly.
     */
    public static Drawable createStateDrawable(Resources res, int colorSelected,
                                               int colorDefault){

        Drawable colorDrawable = res.getDrawable(R.drawable.card_shape);
        Drawable defaultDrawable = res.getDrawable(R.drawable.card_background);
        ColorFilterStateListDrawable colorFilterStateListDrawable = new ColorFilterStateListDrawable();

        // In Android state specs a negative attribute means that state must be absent, so this
        // entry matches a view that is neither pressed nor focused.
        int[] selected = {-android.R.attr.state_pressed, -android.R.attr.state_focused, };
        // An empty state spec matches any state, so it catches what the first entry does not, such
        // as a pressed or focused view.
        int[] defaultState = {};

        // SRC_IN keeps the drawable's shape and alpha and fills it with the solid colour.
        PorterDuffColorFilter selectedFilter = new PorterDuffColorFilter(
                colorSelected,
                PorterDuff.Mode.SRC_IN);
        PorterDuffColorFilter defaultFilter = new PorterDuffColorFilter(
                colorDefault,
                PorterDuff.Mode.SRC_IN);

        // The specific state is added before the empty catch-all; the reverse order would let the
        // catch-all shadow it in a first-match state list.
        colorFilterStateListDrawable.addStateWithFilter(selected, colorDrawable, selectedFilter);
        colorFilterStateListDrawable.addStateWithFilter(defaultState, defaultDrawable, defaultFilter);

        // The insets are read from dimension resources as whole pixels in left, top, right, bottom
        // order.
        Drawable drawable = new InsetDrawable(
                colorFilterStateListDrawable,
                res.getDimensionPixelSize(R.dimen.card_background_inset_left),
                res.getDimensionPixelSize(R.dimen.card_background_inset_top),
                res.getDimensionPixelSize(R.dimen.card_background_inset_right),
                res.getDimensionPixelSize(R.dimen.card_background_inset_left)
        );

        return drawable;
    }

}
