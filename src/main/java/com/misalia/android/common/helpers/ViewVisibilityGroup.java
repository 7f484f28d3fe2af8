/*
 * Shows one view of a fixed group at a time. The others are set INVISIBLE, so they keep their
 * layout space.
 */
package com.misalia.android.common.helpers;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewVisibilityGroup {
    private List<View> views;
    private int unselectedVisibility;

    public ViewVisibilityGroup(View... views) {
        this.views = new ArrayList<>();
        unselectedVisibility = View.INVISIBLE;
        // A null varargs array gives an empty group, on which setVisibleView does nothing.
        if (views != null)
            this.views.addAll(Arrays.asList(views));
    }

    public void setVisibleView(View visibleView) {
        for (View v : views) {
            // Views are matched by reference, so passing null or a view outside the group hides
            // every view in it.
            if (v == visibleView) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(unselectedVisibility);
            }
        }
    }
}
