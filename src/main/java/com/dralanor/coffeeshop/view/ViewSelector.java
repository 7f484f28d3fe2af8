package com.dralanor.coffeeshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

import com.misalia.android.R;

/**
 * Shows a single child view of its view hierarchy at a time.
 */
public class ViewSelector extends ViewAnimator {
    /**
     * selectedIndex takes precedence over selectedId on attach; -1 in either field means "none".
     */
    private Integer selectedId;
    private Integer selectedIndex;

    public ViewSelector(Context context) {
        super(context);

        selectedId = -1;
        selectedIndex = -1;
    }

    public ViewSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewSelector, 0, 0);
        // Read once at inflation; -1 when the selected_id attribute is absent.
        selectedId = typedArray.getResourceId(R.styleable.ViewSelector_selected_id, -1);
        selectedIndex = -1;
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The index is cleared on detach, so a reattached view returns to the selected_id child,
        // not to the last selection. The id path throws when no child has that id.
        if (selectedIndex != -1)
            setDisplayedChild(selectedIndex);
        else if (selectedId != -1)
            selectById(selectedId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The next attach falls back to selectedId.
        selectedIndex = -1;
    }

    /**
     * Make a child view visible, identified by its id.
     */
    public void selectById(final int id) {
        selectMatching(new ViewMatcher() {
            @Override
            public boolean matches(View view) {
                return view.getId() == id;
            }

            @Override
            public String describe() {
                return "No view found with id=" + id;
            }
        });
    }

    /**
     * Make a child view visible when it satisfies a given condition.
     */
    public void selectMatching(ViewMatcher matcher) {
        for (int i = 0; i < getChildCount(); i++) {
            if (matcher.matches(getChildAt(i))) {
                setDisplayedChild(i);
                selectedIndex = i;
                return;
            }
        }

        // The displayed child and selectedIndex stay unchanged when nothing matches.
        throw new IllegalArgumentException(matcher.describe());
    }

    /**
     * Predicate applying to a single view.
     */
    public static abstract class ViewMatcher {
        /**
         * Return true when `view` satisfies the current condition, false otherwise.
         */
        abstract public boolean matches(View view);

        public String describe() {
            return "Nothing satisfies this condition";
        }
    }
}
