/*
 * Extends StateListDrawable so each state can carry its own color filter. addStateWithFilter
 * records a filter under the index the new state receives, and selectDrawable swaps filters as the
 * selected index changes. States added with plain addState have no filter, so selecting them
 * clears the filter.
 */
package com.misalia.ui.drawing;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

// Applies the color filter registered for the selected state.
public class ColorFilterStateListDrawable extends StateListDrawable {

    private int currentState = -1;
    /**
     * Equals the index the next added state will get, since each addState appends one child.
     */
    private int stateCount = 0;
    private SparseArray<ColorFilter> colorFilters = new SparseArray<>();

    private ColorFilter getColorFilter(int state) {
        return colorFilters != null ? colorFilters.get(state) : null;
    }

    public void addStateWithFilter(int[] stateSet, Drawable drawable, ColorFilter colorFilter) {
        // Read before addState increments the count, so the filter is keyed by the new state's
        // index; for example, the third state added is keyed 2.
        int stateIndex = stateCount;
        addState(stateSet, drawable);
        colorFilters.put(stateIndex, colorFilter);
    }

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        super.addState(stateSet, drawable);
        stateCount++;
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean result;
        // The filter for the new index is set before selecting; if the selection fails, the filter
        // of the still-current index is restored below.
        if (currentState != index) {
            setColorFilter(getColorFilter(index));
        }

        result = super.selectDrawable(index);

        if (getCurrent() != null) {
            currentState = result ? index : currentState;
            if (!result) {
                setColorFilter(getColorFilter(currentState));
            }
        } else if (getCurrent() == null) {
            currentState = -1;
            setColorFilter(null);
        }

        return result;
    }
}
